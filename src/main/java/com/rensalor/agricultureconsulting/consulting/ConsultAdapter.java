/*
 * Fills a list view with consulting categories, one row per ConsultEntity showing its name above a
 * grid of that category's experts. The owner passes its list to the constructor and later swaps it
 * with setList, which triggers a redraw. getView reuses inflated rows through a ViewHolder stored
 * as the view tag, and gives each row's grid its own UserAdapter over that entity's user list.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.model.ConsultEntity;
import com.rensalor.agricultureconsulting.view.MyGridView;

import java.util.ArrayList;

public class ConsultAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;

	private ArrayList<ConsultEntity> mConsultList = new ArrayList<>();

	public ConsultAdapter(Activity activity, ArrayList<ConsultEntity> consultList) {
		this.mActivity = activity;

		this.mInflater = LayoutInflater.from(activity);
		this.mConsultList = consultList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so the caller must call this again
	 * whenever it assigns a new list object.
	 */
	public void setList(ArrayList<ConsultEntity> consultList) {
		this.mConsultList = consultList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mConsultList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.consult_item, null);
			viewHolder.mgv_consult = (MyGridView) view.findViewById(R.id.mgv_consult);
			viewHolder.tv_consult_name = (TextView) view.findViewById(R.id.tv_consult_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A new UserAdapter is built on every bind, so a recycled row never shows the previous
		// category's experts.
		ConsultEntity consult = mConsultList.get(position);
		viewHolder.tv_consult_name.setText(consult.getCosultName());
		System.out.println("用户数量:" + consult.getUserList().size());
		viewHolder.mgv_consult.setAdapter(new UserAdapter(mActivity, consult.getUserList()));
		return view;
	}

	class ViewHolder {
		TextView tv_consult_name;
		MyGridView mgv_consult;
	}
}
