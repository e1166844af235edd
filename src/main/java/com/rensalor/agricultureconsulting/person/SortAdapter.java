/*
 * Lists cities grouped by the first character of each CargoEntity's sortLetters. It shows a letter
 * header, or "热门城市" for the "*" group, on the first row of each group. The list must already be
 * sorted so that each group's rows are next to each other. Row headers are decided by
 * getSectionForPosition and getPositionForSection working together.
 */
package com.rensalor.agricultureconsulting.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.CargoEntity;

import java.util.List;

/**
 * 按首字母分组的城市列表。每组第一行显示字母标题，"*" 组为热门城市。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<CargoEntity> list;

    public SortAdapter(Context context, List<CargoEntity> list) {
        this.mContext = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_sort_item, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CargoEntity cargo = list.get(position);
        // 每组的第一行显示字母标题
        int section = getSectionForPosition(position);
        // A row shows the header only if it is the first row of its group. For example, with
        // sortLetters "*", "*", "A": row 0 is the first '*' row, so it shows "热门城市". Row 1 also
        // maps to row 0, so its header is hidden. Row 2 shows "A".
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText("*".equals(cargo.getSortLetters()) ? "热门城市" : cargo.getSortLetters());
        } else {
            // The header is hidden explicitly because recycled views may still have it visible
            // from an earlier row.
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(cargo.getName());
        return convertView;
    }

    /**
     * 某行所在分组的首字母
     */
    public int getSectionForPosition(int position) {
        // The first character's code is returned as the section number. The entry's sortLetters
        // must be non-empty, or charAt throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行，没有则返回 -1
     */
    public int getPositionForSection(int section) {
        // This is a linear scan from the top, so each getView call costs O(n). When no row
        // matches, the result is -1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }
}
