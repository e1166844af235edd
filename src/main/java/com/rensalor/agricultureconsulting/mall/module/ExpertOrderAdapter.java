/*
 * Binds a list of ExpertEntity records to rows of an Android list, reusing recycled rows through a
 * ViewHolder stored as the row's tag so each row's child views are looked up once. The host
 * Activity passes the list at construction and can swap it through updateData, which makes the
 * list view call getCount and getView again. Each row shows the picture from userPic loaded by
 * BitmaptTools, the price to two decimals, the service time in parentheses, and major, name and
 * title joined by spaces.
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
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

public class ExpertOrderAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * The constructor replaces this empty default, so getCount needs a non-null argument. The
     * caller's list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    private ArrayList<ExpertEntity> mDatas = new ArrayList<ExpertEntity>();


    public ExpertOrderAdapter(Activity context, ArrayList<ExpertEntity> expertEntities) {
        this.mActivity = context;
        mDatas = expertEntities;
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
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // four child views are stored in its tag; otherwise the tag from an earlier inflation is
        // reused.
        if (convertView == null) {
            // With a null parent the layout is inflated without a root, so the root's layout
            // attributes are not resolved against the list.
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

        ExpertEntity data = mDatas.get(position);
        BitmaptTools.get_imageloader(viewHolder.productIcon, data.getUserPic());
        // %.2f rounds to two decimals after a fixed prefix character; for example 12.5 becomes
        // "12.50".
        viewHolder.total_price.setText("\u00a5" + String.format("%.2f", data.getPromPrice()));
        viewHolder.total_number.setText(" (" + data.getServiceTime() + ")");
        // Fields are joined with single spaces, so an empty field (the entity default) leaves a
        // doubled or edge space; for example an empty major gives " name title".
        viewHolder.product_info.setText(data.getMajor() + " " + data.getEname() + " " + data.getPtitle());
        return convertView;
    }

    /**
     * Swaps the list by reference and asks the list to redraw; like other adapter changes, call it
     * on the UI thread.
     */
    public void updateData(ArrayList<ExpertEntity> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Caches one inflated row's child views so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView productIcon;
        TextView product_info;
        TextView total_number;
        TextView total_price;
    }
}
