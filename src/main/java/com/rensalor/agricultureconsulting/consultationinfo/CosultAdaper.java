/*
 * Binds a list of ConsultItemEntity to rows showing an image, a title and a short description. Row
 * views are reused through a ViewHolder stored as the view's tag. Positions serve as item ids.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 资讯列表：每行显示图片、标题和简介，行的点击由界面处理。
 */
public class CosultAdaper extends BaseAdapter {
    private Context mContext;
    private ArrayList<ConsultItemEntity> mDatas;

    /**
     * The list is kept by reference. Callers change it and then call notifyDataSetChanged to
     * refresh.
     */
    public CosultAdaper(Context context, ArrayList<ConsultItemEntity> datas) {
        this.mContext = context;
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
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder saved in
        // the tag gives the child views without another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_item_list_layout, null);
            holder = new ViewHolder();
            holder.lpic = (ImageView) convertView.findViewById(R.id.lpic);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.ndesc = (TextView) convertView.findViewById(R.id.ndesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultItemEntity consult = mDatas.get(position);
        // Every field is set on each bind, including the image, so a recycled row never shows an
        // earlier item's content.
        holder.title.setText(consult.getTitle());
        holder.ndesc.setText(consult.getNdesc());
        BitmaptTools.get_imageloader(holder.lpic, consult.getLpic());
        return convertView;
    }

    static class ViewHolder {
        ImageView lpic;//图片
        TextView title;//标题
        TextView ndesc;//简介
    }
}
