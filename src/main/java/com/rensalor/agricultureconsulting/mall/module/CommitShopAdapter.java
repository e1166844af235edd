package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.ShopCartEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 提交订单页中来自购物车的商品行：图片、名称、数量和小计（单价 × 数量）。
 */
public class CommitShopAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<ShopCartEntity> mDatas;

    public CommitShopAdapter(Activity context, ArrayList<ShopCartEntity> datas) {
        this.mActivity = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.commit_order_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
            viewHolder.product_info = (TextView) convertView.findViewById(R.id.product_info);
            viewHolder.total_number = (TextView) convertView.findViewById(R.id.total_number);
            viewHolder.total_price = (TextView) convertView.findViewById(R.id.total_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopCartEntity data = mDatas.get(position);
        BitmaptTools.get_imageloader(viewHolder.productIcon, data.getGoodsPic());
        viewHolder.product_info.setText(data.getGname());
        viewHolder.total_number.setText("X" + data.getCount());
        viewHolder.total_price.setText("\u00a5" + String.format("%.2f", data.getPromPrice() * data.getCount()));
        return convertView;
    }

    static class ViewHolder {
        ImageView productIcon;
        TextView product_info;
        TextView total_number;
        TextView total_price;
    }
}
