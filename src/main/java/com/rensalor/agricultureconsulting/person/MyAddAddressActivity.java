/*
 * Runs the form for creating or editing a shipping address. initData loads the region data and,
 * when the intent carries an "address" entity, switches to edit mode and fills the fields and
 * region ids from it. Tapping a region field opens a popup with three linked wheels, where
 * onChanged, updateCities and updateAreas keep the current province, city and district names and
 * ids in step. Confirm copies them into the fields and into the ids that volleyGet sends. Save
 * validates the form and then sends an add or update request, and a successful reply returns a
 * result and closes the screen.
 */
package com.rensalor.agricultureconsulting.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.constant.TaskConstant;
import com.rensalor.agricultureconsulting.contoller.AddAddressController;
import com.rensalor.agricultureconsulting.contoller.UpdateAddressController;
import com.rensalor.agricultureconsulting.model.AdressEnity;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.wheelview.ArrayWheelAdapter;
import com.rensalor.agricultureconsulting.view.wheelview.OnWheelChangedListener;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新建收货地址
 */

public class MyAddAddressActivity extends BaseTempleActivity implements View.OnClickListener,
		OnWheelChangedListener {

	/**
	 * These fields stay null until setContentView has bound them, so no other callback may use
	 * them before that.
	 */
	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;
	@Bind(R.id.et_user_name)
	EditText et_user_name;
	@Bind(R.id.et_user_phone) 
	EditText et_user_phone;
	@Bind(R.id.et_user_province)
	TextView et_user_province;
	@Bind(R.id.et_user_city)
	TextView et_user_city;
	@Bind(R.id.et_user_area)
	TextView et_user_area;
	@Bind(R.id.et_user_address)
	EditText et_user_address;
	@Bind(R.id.bt_save)
	Button bt_save;
	@Bind(R.id.main)
	View mView;

	/**
	 * Set only inside the SelectPopWindow constructor, so they are null until the popup is first
	 * opened.
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;


	/**
	 * Created on first open and then reused, so the wheels keep their last positions between
	 * openings.
	 */
	private PopupWindow menuWindow; // 省市区选择弹出框


	/**
	 * 显示类型 0是新增地址，1是修改地址
	 */
	private int mType_add = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_address);
		// Binding must follow the layout inflation, because only then are the ids present in the
		// view tree.
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		topTitle.setText("收货地址");
		ViewUtils.setVisible(back);
	}

	private String  requestTag= "";

	/**
	 * When requestTag is non-empty, cancels queued requests carrying that tag so they don't report
	 * back to a stopped screen.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!"".equals(requestTag)) {
			MyApplication.getHttpQueues().cancelAll(requestTag);
		}
	}

	/**
	 * The loading dialog shown here is closed by each of succeed, failed and exceptioned.
	 */
	@Override
	public void startRequest(int taskId) {
		super.startRequest(taskId);
		showDialog("加载中...");
	}

	@Override
	public void succeed(int taskId, JSONObject jObject) {
		super.succeed(taskId, jObject);
		SystemPrint.println("新增的地址",  jObject.toString());

		try {
			// 取消等待框
			dimissDialog();
			// The dialog is already dismissed, so a reply missing "status" or "detail" still
			// closes it. getString then throws, and neither the toast nor the finish happens.
			String status = jObject.getString("status");
			String detail = jObject.getString("detail");
			// Any status other than these three leaves the screen open with no message.
			if (Constant.OK.equals(status)) {
				finishAddress();
			} else if(Constant.FAIRULE.equals(status)) {
				ToastUtils.shows(detail);
			} else if (Constant.UNLOGIN.equals(status)) {
				// On the not-logged-in status, the detail is shown before the screen moves to
				// login.
				ToastUtils.shows(detail);
				//密钥失效
				goToLogin();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void failed(int taskId, JSONObject jObject) {
		super.failed(taskId, jObject);
		// 取消等待框
		dimissDialog();
		ToastUtils.shows("加载失败,请重新加载...");

	}

	@Override
	public void exceptioned(int taskId, String msg) {
		super.exceptioned(taskId, msg);
		ToastUtils.shows("加载失败,请重新加载...");
		// 取消等待框
		dimissDialog();


	}

	/**
	 * 提交新增或修改的地址
	 */
	public void volleyGet() {
		LoginUserEntity loginUserEntity = UserInfoUtil.getUserInfo(MyAddAddressActivity.this);
		String key = UserInfoUtil.getUserInfo(this).getKey();
		String atfDistrictName = et_user_area.getText().toString();
		String phone = et_user_phone.getText().toString();
		String atfProvinceName = et_user_province.getText().toString();
		String fullName = et_user_name.getText().toString();
		String address = et_user_address.getText().toString();
		String atfCityName = et_user_city.getText().toString();
		String isDefault;
		// A new address is always sent as non-default, while an edit sends back the stored default
		// flag. The province, city and area ids are those confirmed with the names shown, which an
		// edit starts from mAdrress's ids.
		if (mType_add == 0) {
			isDefault = "0";
			new AddAddressController(this, this, 0, TaskConstant.TASK_ADD_DRRESS, key, address, phone, atfDistrictName, atfProvinceName,
					fullName, mCityId, isDefault, mProvinceId, mAreaId, atfCityName, String.valueOf(loginUserEntity.getId()));
		} else if (mType_add == 1) {
			// Edit mode is set only when mAdrress is non-null, so this read has an entity to use.
			isDefault = String.valueOf(mAdrress.getIsDefault());
			new UpdateAddressController(this, this, 0, TaskConstant.TASK_ADD_DRRESS, key, address, phone, atfDistrictName, atfProvinceName,
					fullName, mCityId, isDefault, mProvinceId, mAreaId, atfCityName, String.valueOf(loginUserEntity.getId()), String.valueOf(mAdrress.getId()));
		}

	}

	/**
	 * 反回成功地址，并且finish
	 */
	public void finishAddress() {
		// Puts in the result the entity received through the intent (null when adding) and the
		// mode flag. The edited form values are not added to the bundle.
		Intent adress = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", mAdrress);
		bundle.putInt("mType_add", mType_add);
		adress.putExtras(bundle);
		setResult(RESULT_OK, adress);
		finish();

	}

	private AdressEnity mAdrress;

	@Override
	public void initData() {
		try {

			initProvinceDatas();
			// Uses the same "address" key that finishAddress uses for its result.
			mAdrress = (AdressEnity) getIntent().getSerializableExtra("address");
			if (mAdrress != null) {
				mType_add = 1;
				//修改内容
				reInitView();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改状态，回填原地址
	 */
	public void reInitView() {
		// Filling the ids as well as the names lets a save without opening the picker resend the
		// stored ids. The wheel indices are left at 0, so the picker still opens at the first
		// province.
		et_user_name.setText(mAdrress.getFullName());
		et_user_phone.setText(mAdrress.getPhone());
		et_user_province.setText(mAdrress.getAtfProvinceName());
		et_user_city.setText(mAdrress.getAtfCityName());
		et_user_area.setText(mAdrress.getAtfDistrictName());
		et_user_address.setText(mAdrress.getAddress());
		mProvinceId = String.valueOf(mAdrress.getAtfProvinceId());
		mCityId = String.valueOf(mAdrress.getAtfCityId());
		mAreaId = String.valueOf(mAdrress.getAtfDistrictId());
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		et_user_province.setOnClickListener(this);
		et_user_city.setOnClickListener(this);
		et_user_area.setOnClickListener(this);
	}

	private void isAllow() {

		// The checks run in order and only the first one that fails shows a toast. Only when all
		// of them pass does volleyGet run.
		if (StringUtils.StringIsEmpty(et_user_name.getText().toString().trim())) {
			ToastUtils.shows("请输入收货人姓名");
		} else if (StringUtils.StringIsEmpty(et_user_phone.getText().toString().trim())) {
			ToastUtils.shows("请输入收货人手机号号码");
		} else if (StringUtils.StringIsEmpty(et_user_province.getText().toString().trim())) {
			ToastUtils.shows("请选择省份");
		} else if (StringUtils.StringIsEmpty(et_user_city.getText().toString().trim())) {
			ToastUtils.shows("请选择地市");
		} else if (StringUtils.StringIsEmpty(et_user_area.getText().toString().trim())) {
			ToastUtils.shows("请选择区县");
		} else if (StringUtils.StringIsEmpty(et_user_address.getText().toString().trim())) {
			ToastUtils.shows("请输入收货地址");
		} else if (et_user_phone.getText().toString().trim().length() < 11) {
			ToastUtils.shows("请输入11位手机号码");
		} else {
			//联网
			volleyGet();
		}

	}

	@Override
	public void initIntent() {

	}

	/**
	 * Wheel positions. A province change resets the city and area positions to 0, and a city
	 * change resets the area position.
	 */
	private int mProvinceIndex;
	private int mCityIndex;
	private int mAreaIndex;
	/** 确认后的省市区id，与显示的名称一致 */
	private String mProvinceId, mCityId, mAreaId;

	@Override
	public void onClick(View v) {
		// The popup registers this activity as its click listener, so its cancel and confirm ids
		// are handled here too.
		switch (v.getId()) {
			case R.id.et_user_province:
				// All three region fields open the same popup, which sets province, city and
				// district together.
				showPopWindows();
				break;
			case R.id.et_user_city:
				showPopWindows();
				break;
			case R.id.et_user_area:
				showPopWindows();
				break;
			case R.id.bt_save:
				//保存
				isAllow();
				break;

			case R.id.top_back:
				finish();
				break;
			// Cancel only closes the window. The names and the ids volleyGet sends stay as last
			// confirmed.
			case R.id.tv_cancel:
				if (menuWindow != null)
					menuWindow.dismiss();
				break;
			case R.id.tv_confirm:
				// Copies before dismissing, so the fields and ids match what the wheels showed at
				// confirm time.
				showSelectedResult();
				if (menuWindow != null)
					menuWindow.dismiss();
		}
	}

	/**
	 * The ids are overwritten only here and in reInitView, which keeps them in line with the
	 * displayed names.
	 */
	private void showSelectedResult() {
		et_user_province.setText(mCurrentProviceName);
		et_user_city.setText(mCurrentCityName);
		et_user_area.setText(mCurrentDistrictName);
		mProvinceId = mCurrentProvinceId;
		mCityId = mCurrentCityId;
		mAreaId = mCurrentAreaId;
	}

	/**
	 * 显示选择省市的dialog
	 */
	private void showPopWindows() {
		// 滚轮
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		/* 显示键盘 */
		imm.showSoftInput(mView, InputMethodManager.SHOW_FORCED);
		/* 隐藏键盘 */
		imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
		if (menuWindow == null) {
			// Passes the activity both as the button click listener and as the wheel change
			// listener.
			menuWindow = new SelectPopWindow(this, this,
					this);
		}
		// 滚轮
		menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 选择省市区 Popupwindow
	 */
	public class SelectPopWindow extends PopupWindow {

		private View mMenuView;

		public SelectPopWindow(Activity context,
							   View.OnClickListener itemsOnClick,
							   OnWheelChangedListener wheelChangedListener) {
			// Assigns the outer wheel fields, then attaches listeners, and fills the wheels
			// through setUpData after that.
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.dialog_varieties, null);
			TextView btn_cancel = (TextView) mMenuView
					.findViewById(R.id.tv_cancel);
			TextView tv_confirm = (TextView) mMenuView
					.findViewById(R.id.tv_confirm);


			// 设置滚轮选项
			mViewProvince = (WheelView) mMenuView
					.findViewById(R.id.focus_wheelViewhead);
			mViewCity = (WheelView) mMenuView
					.findViewById(R.id.focus_wheelViewmid);
			mViewDistrict = (WheelView) mMenuView
					.findViewById(R.id.focus_wheelViewend);
			// Makes the city and district wheels visible, because this picker uses all three.
			mViewCity.setVisibility(View.VISIBLE);
			mViewDistrict.setVisibility(View.VISIBLE);

			// 添加change事件
			mViewProvince.addChangingListener(wheelChangedListener);
			// 添加change事件
			mViewCity.addChangingListener(wheelChangedListener);
			// 添加change事件
			mViewDistrict.addChangingListener(wheelChangedListener);

			// 设置按钮监听
			tv_confirm.setOnClickListener(itemsOnClick);
			//按钮监听
			btn_cancel.setOnClickListener(itemsOnClick);
			// 滚轮

			setUpData();

			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.mystyle);
			// 实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// The container's top edge and the touch y are both measured within mMenuView.
					// With a top of 300, a release at y 120 dismisses the popup, while one at y
					// 400 does not.
					int height = mMenuView.findViewById(R.id.ll_choice_varieties)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Every touch on the popup's root is consumed, whether or not it dismissed the
					// window.
					return true;
				}
			});

		}

	}


	/**
	 * 滚轮变化时回调的方法
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A change on any wheel spreads downward: the province refreshes the cities and, through
		// them, the areas, and a city refreshes the areas. A callback with the same value keeps
		// the indices but still refreshes.
		if (wheel == mViewProvince) {
			if (newValue != oldValue){
				mProvinceIndex = newValue;
				mCityIndex = 0;
				mAreaIndex = 0;
			}
			updateCities();
		} else if (wheel == mViewCity) {
			if (newValue != oldValue){
				mCityIndex = newValue;
				mAreaIndex = 0;
			}
			updateAreas();
		} else if (wheel == mViewDistrict) {
			if (newValue != oldValue){
				mAreaIndex = newValue;
			}
			// Gets the district name by position in the current city's list, then looks up its zip
			// code and id by that name.
			String[] areas = mDistrictDatasMap.get(mCurrentCityName);
			mCurrentDistrictName = areas == null || areas.length == 0 ? "" : areas[mAreaIndex];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			mCurrentAreaId = mDistractIdsMap.get(mCurrentDistrictName);
		}
		// A city with no districts has only the blank row.
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		// Runs after every branch, so once the upstream wheels are rebuilt the district name, zip
		// code and id follow the city now selected.
		mCurrentDistrictName = areas == null || areas.length == 0 ? "" : areas[mAreaIndex];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		mCurrentAreaId = mDistractIdsMap.get(mCurrentDistrictName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province name and id come from parallel arrays at the same position, so position 2
		// gives mProvinceDatas[2] and mProvinceIds[2]. The two arrays must line up.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		mCurrentProvinceId = mProvinceIds[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null || cities.length == 0) {
			// A province with no cities gets a single blank row, so the wheel always has an item
			// to select.
			cities = new String[]{""};
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<>(this, cities));
		// Restores the remembered city position, which is 0 right after a province change.
		mViewCity.setCurrentItem(mCityIndex);
		updateAreas();
	}

	/**
	 * 初始化数据
	 */
	private void setUpData() {
		// Starts the province wheel at its remembered position, with seven rows visible on each
		// wheel.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this, mProvinceDatas));
		mViewProvince.setCurrentItem(mProvinceIndex);
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Reads the city wheel's position, which updateCities has just set when it is the caller.
		int pCurrent = mViewCity.getCurrentItem();
		// City names and city ids are looked up by the same position, one map keyed by province
		// name and the other by province id. Both arrays must have the same order and length.
		// A province with no cities has only the blank row, with no name or id.
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		boolean noCity = cities == null || cities.length == 0;
		mCurrentCityName = noCity ? "" : cities[pCurrent];
		mCurrentCityId = noCity ? "" : mCitysIdsMap.get(mCurrentProvinceId)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);
		if (areas == null || areas.length == 0) {
			areas = new String[]{""};
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(this, areas));
		// Restores the remembered area position, which is 0 after a province or city change.
		mViewDistrict.setCurrentItem(mAreaIndex);

	}

}
