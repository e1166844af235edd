/*
 * Lists search suggestions, one row per SearchNotifyEntity showing its getDname text, and lets
 * upDatas swap in a new list and redraw.
 */
package com.rensalor.agricultureconsulting.index.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.SearchNotifyEntity;

import java.util.ArrayList;

public class PromptSearchAdpter extends BaseAdapter {
    private Activity mActivity;
    /**
     * Replaced by the constructor's list and later by upDatas. Both keep the caller's list by
     * reference rather than copying it.
     */
    private ArrayList<SearchNotifyEntity> mSearchNotifyList = new ArrayList<SearchNotifyEntity>();

    public PromptSearchAdpter(Activity activity,ArrayList<SearchNotifyEntity> searchNotifyEntities) {
        this.mActivity=activity;
        this.mSearchNotifyList=searchNotifyEntities;
    }

    @Override
    public int getCount() {
        return mSearchNotifyList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // The text view is found once, at inflation, and reused from the tag on recycled rows.
        if(view == null){
            view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_search_promp_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_promp_item = (TextView)view.findViewById(R.id.tv_promp_item);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_promp_item.setText(mSearchNotifyList.get(i).getDname());
        return view;
    }
    final class ViewHolder{
        TextView tv_promp_item;
    }
    //更新数据并通知刷新
    public void upDatas(ArrayList<SearchNotifyEntity> mSearchNotifyList1){
        // notifyDataSetChanged makes the attached list view call getCount and getView again, so
        // the new list shows at once.
        this.mSearchNotifyList=mSearchNotifyList1;
        notifyDataSetChanged();
    }
}
