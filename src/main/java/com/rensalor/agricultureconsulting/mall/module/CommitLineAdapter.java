/*
 * Base adapter for order-confirmation rows. It inflates commit_order_list_item_layout, reuses rows
 * through a ViewHolder kept in the tag and passes each item to the abstract bind. A subclass only
 * fills the image, name, quantity and amount fields.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;

import java.util.ArrayList;

/**
 * 提交订单页的商品行（commit_order_list_item_layout）：子类把一项数据填进图片、名称、数量和金额。
 */
public abstract class CommitLineAdapter<T> extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<T> mDatas;

    /**
     * The list is kept by reference, and positions serve as item ids.
     */
    public CommitLineAdapter(Activity context, ArrayList<T> datas) {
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
        // bind is called for every row, new or recycled, so it must set every field to avoid
        // showing an earlier item's values.
        bind(viewHolder, mDatas.get(position));
        return convertView;
    }

    protected abstract void bind(ViewHolder viewHolder, T data);

    /**
     * ViewHolder and its fields are package-private, so only subclasses in this package can fill
     * them in bind.
     */
    static class ViewHolder {
        ImageView productIcon;
        TextView product_info;
        TextView total_number;
        TextView total_price;
    }
}
