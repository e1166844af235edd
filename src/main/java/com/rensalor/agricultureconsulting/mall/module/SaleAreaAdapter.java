/*
 * Shows an array of strings, one element per single-TextView row, reusing recycled rows through a
 * ViewHolder stored as the tag; updateData swaps the array and redraws.
 */
package com.rensalor.agricultureconsulting.mall.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;

public class SaleAreaAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * The constructor replaces this empty default, so a null argument makes getCount fail. The
     * caller's array is kept, not copied.
     */
    private String[] mSaleArea = new String[]{};

    public SaleAreaAdapter(Activity context, String[] saleArea) {
        this.mActivity = context;
        mSaleArea = saleArea;
    }

    @Override
    public int getCount() {
        return mSaleArea.length;
    }

    @Override
    public Object getItem(int position) {
        return mSaleArea[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_area_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sale_area_tv = (TextView) convertView.findViewById(R.id.sale_area_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The row text is the array element at this position; setText treats a null element as
        // empty text.
        viewHolder.sale_area_tv.setText(mSaleArea[position]);
        return convertView;
    }

    /**
     * Replaces the array by reference; the list then reads its length and rows again.
     */
    public void updateData(String[] datas) {
        this.mSaleArea = datas;
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView sale_area_tv;
    }
}
