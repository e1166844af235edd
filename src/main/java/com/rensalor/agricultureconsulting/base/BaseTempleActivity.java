/*
 * Template for the app's screens. onCreate calls five abstract hooks in a fixed order. The HTTP
 * callbacks close the loading dialog on failure or exception and leave start and success to
 * subclasses. Helpers toggle a no-data placeholder, open the login screen and load the province,
 * city and district tables from an asset XML file. The loaded tables are kept in shared protected
 * fields.
 */
package com.rensalor.agricultureconsulting.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;
import com.rensalor.agricultureconsulting.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 类描述：Activity的基类 完成了基础控件的加载
 */
public abstract class BaseTempleActivity extends FragmentActivity implements HttpRequestCallBack {
	/**
	 * Set to this in onCreate before any hook runs, so every hook can use it.
	 */
	protected Context context;
	/**
	 * Non-null exactly while the loading dialog is up; showDialog and dimissDialog use it as their
	 * guard.
	 */
	protected Dialog dialog = null;
	private AnimationDrawable animationDrawable;

	/** 所有省名称 */
	protected String[] mProvinceDatas;
	/** 所有省id，与 mProvinceDatas 同序 */
	protected String[] mProvinceIds;
	/** key - 省名称, value - 市名称 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 省id, value - 市id，与 mCitisDatasMap 同序 */
	protected Map<String, String[]> mCitysIdsMap = new HashMap<String, String[]>();
	/** key - 市名称, value - 区名称 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 区名称, value - 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	/** key - 区名称, value - 区id */
	protected Map<String, String> mDistractIdsMap = new HashMap<String, String>();

	/**
	 * Filled by initProvinceDatas with the first province, city and district. District, area id
	 * and zip code start as empty strings and keep that value when the first city has no
	 * districts.
	 */
	protected String mCurrentProviceName;
	protected String mCurrentProvinceId;
	protected String mCurrentCityName;
	protected String mCurrentCityId;
	protected String mCurrentDistrictName = "";
	protected String mCurrentAreaId = "";
	protected String mCurrentZipCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Hooks run in this order, so a subclass can rely on its layout being set before initView
		// and on intent extras being read before initData.
		setContentView();
		initIntent();
		initView();
		initData();
		initListener();
	}

	public abstract void setContentView();

	public abstract void initIntent();

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	@Override
	public void startRequest(int taskId) {

	}

	// 网络请求相应操作 需要在此类中进行dialog的判定 已经解析json等具体操作
	@Override
	public void succeed(int taskId, JSONObject jObject) {

	}

	@Override
	public void failed(int taskId, JSONObject jObject) {
		// Subclasses that override failed or exceptioned must call super, or the loading dialog
		// stays open.
		dimissDialog();
	}

	@Override
	public void exceptioned(int taskId, String msg) {
		dimissDialog();
	}

	// 显示dialog
	public void showDialog(String title) {
		// If a dialog is already showing, the call does nothing and the title is not changed.
		if (dialog == null) {
			dialog = new Dialog(this);

			View v = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(v);
			TextView loadingtitle = (TextView) v.findViewById(R.id.tv_loadingtitle);
			ImageView iv_anim = (ImageView) v.findViewById(R.id.iv_anim);
			// The layout's iv_anim background must be an AnimationDrawable, or this cast throws.
			animationDrawable = (AnimationDrawable) iv_anim.getBackground();
			loadingtitle.setText(title);
			animationDrawable.start();
			dialog.show();
		}
	}

	// 关闭dialog
	public void dimissDialog() {
		// The guard makes repeated calls harmless. Clearing the field lets the next showDialog
		// build a fresh dialog.
		if (dialog != null) {
			dialog.dismiss();
			animationDrawable.stop();
			dialog = null;
		}
	}

	/**
	 * 显示正确界面
	 * @param ll_or_nodata 显示占位报错的界面
	 * @param datas 服务器请求得到的数据
	 * @param pullToRefreshListView 显示数据的列表
	 */
	protected void showLayout(LinearLayout ll_or_nodata, List<?> datas, PullToRefreshListView pullToRefreshListView) {
		// When Util.checkNull(datas) is true, the placeholder shows and only pull-from-start stays
		// enabled, so the user can refresh but not load more. Otherwise both directions are
		// enabled.
		if (Util.checkNull(datas)) {
			ll_or_nodata.setVisibility(View.VISIBLE);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			ll_or_nodata.setVisibility(View.GONE);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * 显示正确界面
	 * @param ll_or_nodata 显示占位报错的界面
	 * @param datas 服务器请求得到的数据
	 */
	protected void showLayout(LinearLayout ll_or_nodata, List<?> datas) {
		if (Util.checkNull(datas)) {
			ll_or_nodata.setVisibility(View.VISIBLE);
		} else {
			ll_or_nodata.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转到登陆界面
	 */
	protected void goToLogin() {
		// Passes 1, so after login only the login screen closes.
		goToLogin(1);
	}

	/**
	 * 跳转到登陆界面
	 * @param nofinish 为1时登录后只关闭登录界面
	 */
	protected void goToLogin(int nofinish) {
		Intent login = new Intent(this, LoginActivity.class);
		// The value is handed to LoginActivity. This activity itself is not finished here.
		login.putExtra("nofinish", nofinish);
		startActivity(login);
	}

	/**
	 * 解析 assets/provoince_distract.xml 中的省市区数据，当前省市区默认取第一项
	 */
	protected void initProvinceDatas() {
		// Names and ids go into parallel lists that are appended together, so mProvinceDatas[i]
		// and mProvinceIds[i] describe the same province.
		final List<String> provinceNames = new ArrayList<String>();
		final List<String> provinceIds = new ArrayList<String>();
		try {
			InputStream input = getAssets().open("provoince_distract.xml");
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(input, new DefaultHandler() {
					// Parser state: the province and city currently open, plus their child lists.
					// Each province or city start makes new lists, so every entry gets its own
					// arrays.
					private String provinceName, provinceId, cityName;
					private List<String> cityNames, cityIds, districtNames;

					@Override
					public void startElement(String uri, String localName, String qName, Attributes attributes) {
						String name = attributes.getValue("name");
						String id = attributes.getValue("id");
						if ("province".equals(qName)) {
							provinceName = name;
							provinceId = id;
							cityNames = new ArrayList<String>();
							cityIds = new ArrayList<String>();
						} else if ("city".equals(qName)) {
							cityName = name;
							cityNames.add(name);
							// City names and ids are appended in the same step, so the two arrays
							// stored for a province line up index by index.
							cityIds.add(id);
							districtNames = new ArrayList<String>();
						} else if ("district".equals(qName)) {
							districtNames.add(name);
							// These two maps are keyed by district name across all cities, so a
							// later district with the same name replaces the earlier zip code and
							// id.
							mZipcodeDatasMap.put(name, attributes.getValue("zipcode"));
							mDistractIdsMap.put(name, id);
						}
					}

					@Override
					public void endElement(String uri, String localName, String qName) {
						// A city's districts are stored when its element closes. A province is
						// stored only at its closing tag, so a province cut off by a parse error
						// is never added.
						if ("city".equals(qName)) {
							mDistrictDatasMap.put(cityName, districtNames.toArray(new String[districtNames.size()]));
						} else if ("province".equals(qName)) {
							provinceNames.add(provinceName);
							provinceIds.add(provinceId);
							mCitisDatasMap.put(provinceName, cityNames.toArray(new String[cityNames.size()]));
							// City names are keyed by province name, but city ids are keyed by
							// province id.
							mCitysIdsMap.put(provinceId, cityIds.toArray(new String[cityIds.size()]));
						}
					}
				});
			} finally {
				// Closes the stream whether or not parsing throws.
				input.close();
			}
		} catch (Exception e) {
			// Errors are only logged. Provinces completed before the error stay in the tables, and
			// the arrays below are still built from them.
			e.printStackTrace();
		}
		mProvinceDatas = provinceNames.toArray(new String[provinceNames.size()]);
		mProvinceIds = provinceIds.toArray(new String[provinceIds.size()]);
		// Example: if the first province holds cities A and B, and A has districts X and Y, the
		// current selection becomes that province, A and X, with X's zip code and id. With no
		// provinces, nothing is changed.
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			mCurrentProvinceId = mProvinceIds[0];
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			if (cities != null && cities.length > 0) {
				mCurrentCityName = cities[0];
				mCurrentCityId = mCitysIdsMap.get(mCurrentProvinceId)[0];
				String[] districts = mDistrictDatasMap.get(mCurrentCityName);
				if (districts != null && districts.length > 0) {
					mCurrentDistrictName = districts[0];
					mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
					mCurrentAreaId = mDistractIdsMap.get(mCurrentDistrictName);
				}
			}
		}
	}
}
