/*
 * Binds consultation records to rows with a formatted creation time, the description and the
 * user's avatar. The spacer view above a row is hidden for the first row. updateData swaps in a
 * new list and refreshes. Rows are reused through a ViewHolder kept in the tag.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.FindMorderEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.Util;

import java.util.ArrayList;

/**
 * 更多咨询记录：每行显示创建时间、咨询描述和用户头像，行的点击由界面处理。
 */
public class FindMoreOrderAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<FindMorderEntity> mDatas;

    /**
     * The list is held by reference until updateData replaces it.
     */
    public FindMoreOrderAdapter(Context context, ArrayList<FindMorderEntity> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list is not handled here; callers must pass an empty list instead.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_child_item, null);
            holder = new ViewHolder();
            // topView is looked up without a cast because only its visibility is changed.
            holder.topView = convertView.findViewById(R.id.vw_search_item_top);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_consult_title);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_consult_second_tilte);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindMorderEntity order = mDatas.get(position);
        // Only the first row hides the spacer, so gaps appear between rows but not above the list.
        // This is set on every bind because recycled views move between positions.
        holder.topView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The timestamp is formatted as year-month-day hour:minute, for example a time on 3 May at
        // 14:05 reads like "…-05-03 14:05".
        holder.tv_title.setText(Util.long2String(order.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.tv_desc.setText(order.getOrderDesc());
        BitmaptTools.get_imageloader(holder.iv_img, order.getUserPicUrl());
        return convertView;
    }

    public void updateData(ArrayList<FindMorderEntity> datas) {
        // The new list replaces the old reference; the old one is no longer read.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        View topView;
        TextView tv_title;
        ImageView iv_img;
        TextView tv_desc;
    }
}
