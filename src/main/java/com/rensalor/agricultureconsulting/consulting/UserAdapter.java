/*
 * Shows a group's experts as avatar-and-name rows. Tapping a row opens ExpertInfoActivity with
 * type "4", the expert id and the user id. Row views are reused through a ViewHolder kept in the
 * tag.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.index.ExpertInfoActivity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.util.BitmaptTools;

import java.util.ArrayList;

/**
 * 免费咨询中一个分组的专家：头像和名字，点击打开专家详情（type "4"）。
 */
public class UserAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<ExpertEntity> mUserList;

	/**
	 * The activity both inflates the rows and starts the detail screen.
	 */
	public UserAdapter(Activity activity, ArrayList<ExpertEntity> userList) {
		this.mActivity = activity;
		this.mUserList = userList;
	}

	@Override
	public int getCount() {
		return mUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.consult_user_item, null);
			viewHolder = new ViewHolder();
			viewHolder.user_pic = (ImageView) view.findViewById(R.id.user_pic);
			viewHolder.user_name = (TextView) view.findViewById(R.id.user_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Captured as final for the click listener below, so the tap opens the expert this row is
		// bound to now.
		final ExpertEntity expert = mUserList.get(position);
		viewHolder.user_name.setText(expert.getEname());
		BitmaptTools.get_imageloader(viewHolder.user_pic, expert.getUserPic());
		// The listener is replaced on every bind, so a recycled row opens the detail of its
		// current expert, not a previous one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent expertInfo = new Intent(mActivity, ExpertInfoActivity.class);
				// The type is sent as the string "4", not an int, so the receiver must read it as
				// a string extra.
				expertInfo.putExtra("type", "4");
				expertInfo.putExtra("expertId", expert.getAtfExpertId());
				expertInfo.putExtra("atfUserId", expert.getAtfUserId());
				mActivity.startActivity(expertInfo);
			}
		});
		return view;
	}

	class ViewHolder {
		ImageView user_pic;
		TextView user_name;
	}
}
