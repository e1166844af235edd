/*
 * Binds GoodsItemEntity records to rows inflated from discount_infos_item_layout. Each row shows
 * the name, promotional price, struck-through counter price, sales count and picture. A row's add
 * button passes its position back to the IndexFragment given at construction through volleyData,
 * so that fragment must index the same list this adapter shows. updateData replaces the list
 * reference and triggers a redraw.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.index.IndexFragment;
import com.rensalor.agricultureconsulting.model.GoodsItemEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

public class DiscountInfosAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<GoodsItemEntity> datas;
    /**
     * Receives add-button clicks. The adapter passes only the row position and leaves the action
     * to the fragment.
     */
    private IndexFragment mIndexFragment;
    public DiscountInfosAdapter(IndexFragment indexFragment, Context context, ArrayList<GoodsItemEntity> data){
        this.mContext=context;
        this.datas = data;
        this.mIndexFragment = indexFragment;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Child views are looked up once, when a row is inflated, and kept in the holder stored as
        // the row's tag. A recycled row reuses them without searching again.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.discount_infos_item_layout,null);
            holder=new ViewHolder();
            holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_add);
            holder.imageView=(ImageView)convertView.findViewById(R.id.product_icon);
            holder.productInfo=(TextView)convertView.findViewById(R.id.product_info);
            holder.discountPrice=(TextView)convertView.findViewById(R.id.discount_price);
            holder.tv_counterPrice=(TextView)convertView.findViewById(R.id.tv_counterPrice);
            holder.saleVolume=(TextView)convertView.findViewById(R.id.sale_volume);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        final GoodsItemEntity goodsItemEntity = datas.get(position);
        holder.productInfo.setText(goodsItemEntity.getGname());
        // Both prices get a yen sign prefix with the value concatenated as is, so a price of 9.9
        // shows as ￥9.9.
        holder.discountPrice.setText("￥"+goodsItemEntity.getPromPrice());
        holder.tv_counterPrice.setText("￥"+goodsItemEntity.getCounterPrice());
        //原价文字加删除线
        holder.tv_counterPrice.setPaintFlags(holder.tv_counterPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.saleVolume.setText("已热销"+goodsItemEntity.getSaleCount()+"件");
        BitmaptTools.get_imageloader(holder.imageView, goodsItemEntity.getGoodsPic());

        //添加到购物车
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is set on every bind, so a recycled row reports the position it
                // currently shows rather than the one it was first built for.
                mIndexFragment.volleyData(position);

            }
        });
        return convertView;
    }
    public void updateData(ArrayList<GoodsItemEntity> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    static class ViewHolder{
        ImageView iv_add;//添加到购物车
        ImageView imageView;//商品图片
        TextView productInfo;//商品描述
        TextView discountPrice;//现价
        TextView tv_counterPrice;//原价
        TextView saleVolume;//已卖出数量
    }
}
