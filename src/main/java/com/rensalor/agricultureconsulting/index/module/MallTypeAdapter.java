/*
 * Shows goods categories as tiles inflated from adapter_mall_type_item, each with a name and an
 * icon, and opens ProductActivity for the tapped category. Four fixed category names get bundled
 * drawables. Any other category loads its icon from getLurl through Volley, using the
 * application's request queue. Each tile's holder keeps its last icon request so that a rebind can
 * cancel it before the new entity is shown.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.mall.ProductActivity;
import com.rensalor.agricultureconsulting.model.CategoryItemEntity;
import com.rensalor.agricultureconsulting.network.volley.BitmapCache;

import java.util.ArrayList;
import java.util.List;

public class MallTypeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor's argument, which is held by reference. No
     * method here replaces it afterwards.
     */
    private List<CategoryItemEntity> mCategoryList = new ArrayList<CategoryItemEntity>();

    public MallTypeAdapter(Context cxt,List<CategoryItemEntity> categoryItemEntityList){
        this.mContext = cxt;
        this.mCategoryList = categoryItemEntityList;
    }
    @Override
    public int getCount() {
        return mCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0. Tile data is reached only
        // through mCategoryList inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mall_type_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_type_item = (TextView)convertView.findViewById(R.id.tv_type_item);
            viewHolder.iv_type_item = (ImageView)convertView.findViewById(R.id.iv_type_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A rebound cell drops its earlier icon request, so a late reply cannot paint this cell.
        if (viewHolder.iconRequest != null) {
            viewHolder.iconRequest.cancelRequest();
        }
        final CategoryItemEntity categoryItemEntity = mCategoryList.get(position);
        String cname = categoryItemEntity.getCname();
        // Names are matched exactly against four literals. A null name falls through to the
        // network branch, since the literal is the receiver of equals.
        if("化肥".equals(cname)){
            viewHolder.iv_type_item.setImageResource(R.drawable.img_agricultural_service);
        }else if("种子".equals(cname)){
            viewHolder.iv_type_item.setImageResource(R.drawable.img_seed);
        }else if("农机".equals(cname)){
            viewHolder.iv_type_item.setImageResource(R.drawable.img_chemical);
        }else if("农药".equals(cname)){
            viewHolder.iv_type_item.setImageResource(R.drawable.img_plant_food);
        }else{
            com.android.volley.toolbox.ImageLoader imageLoader = new com.android.volley.toolbox.ImageLoader(MyApplication.getHttpQueues(), new BitmapCache());
            // With 0 for the default and error images the listener sets nothing until the icon
            // arrives, so the cell is cleared first and stays empty while loading or after a failure.
            com.android.volley.toolbox.ImageLoader.ImageListener listener = com.android.volley.toolbox.ImageLoader.getImageListener(viewHolder.iv_type_item, 0,0);
            viewHolder.iv_type_item.setImageDrawable(null);
            // The returned container is kept so the next bind of this cell can cancel it. The
            // image itself reaches the view through the listener.
            viewHolder.iconRequest = imageLoader.get(categoryItemEntity.getLurl(), listener);
        }
        viewHolder.tv_type_item.setText(categoryItemEntity.getCname());
        // The listener captures this bind's entity and is replaced on each bind, so a tap opens
        // ProductActivity for the category now shown. The name is passed as "gname" and the id as
        // "atfGoodsCategoryId".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent agriculture_service = new Intent(mContext, ProductActivity.class);
                agriculture_service.putExtra("gname",categoryItemEntity.getCname());
                agriculture_service.putExtra("atfGoodsCategoryId",categoryItemEntity.getId());
                mContext.startActivity(agriculture_service);
            }
        });
        return convertView;
    }
    final class ViewHolder{
        TextView tv_type_item;
        ImageView iv_type_item;
        /**
         * The Volley request last started for this cell, or null if none has started yet. It is
         * cancelled at the start of each rebind.
         */
        ImageLoader.ImageContainer iconRequest;
    }
}
