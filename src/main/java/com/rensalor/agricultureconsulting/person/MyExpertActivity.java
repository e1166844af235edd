/*
 * Shows the signed-in user's experts in a pull-to-refresh list, grouped as experts consulted for
 * free and experts booked. initData and a pull-down both run volleyGetExpert, which shows a
 * loading dialog and sends a GET request with the user's key. The callback turns the response into
 * ConsultEntity groups for ConsultAdapter and hands the list to showLayout with the no-data
 * layout. mPayResult, read from the intent, decides whether leaving by the back button or the back
 * key also writes two preference values and opens IndexActivity.
 */
package com.rensalor.agricultureconsulting.person;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.IndexActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.consulting.ConsultAdapter;
import com.rensalor.agricultureconsulting.model.ConsultEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyExpertActivity extends BaseTempleActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2{
	

	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;	
	
	@Bind(R.id.lv_consult)
	PullToRefreshListView lv_consult;
	
	private ConsultAdapter mConsultAdapter;
	private ArrayList<ConsultEntity> consultList = new ArrayList<ConsultEntity>();	
	
	@Bind(R.id.ll_or_nodata)
	LinearLayout ll_or_nodata;
	/**
	 * Holds the tag given to the request so onDestroy can cancel it; while empty, no request has
	 * been sent and nothing is cancelled.
	 */
	private String requestTag="";
	
	/**
	 * initView replaces this with the "paysult" extra, which is 0 when absent, so -1 stays only if
	 * reading the intent throws. Only values 1 and 2 trigger the return to IndexActivity.
	 */
	public int mPayResult = -1;
	private Gson mGson = new Gson();
	
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_myexpert);
		// Binding must come after the layout is set, because the views it looks up come from that
		// layout.
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {		
		topTitle.setText(R.string.title_my_expert);
		ViewUtils.setVisible(back);
		mConsultAdapter = new ConsultAdapter(this, consultList);
		lv_consult.setAdapter(mConsultAdapter);
		// Only pulling from the top is enabled, so the list fires onPullDownToRefresh and never
		// onPullUpToRefresh.
		lv_consult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_consult.setOnRefreshListener(this);
		
		try {
			mPayResult = getIntent().getIntExtra("paysult",0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消请求队列中的所有请求 
		if(!"".equals(requestTag))
			MyApplication.getHttpQueues().cancelAll(requestTag); 
	}
	
	private void volleyGetExpert(){	
		showDialog("加载中...");
        volleyGetType();
	}

	public void volleyGetType() {
		String key =  UserInfoUtil.getUserInfo(this).getKey();
		requestTag="volley_get";
		String url="https://www.farmconsult.example/farm-webapi/web/api/my/expert/myExpert.do";
		// The tag passed here equals the requestTag set just above, which is what lets onDestroy
		// cancel this request.
		VolleyRequest.RequestGet(MyExpertActivity.this, url, "volley_get", 
				new String[]{"key"},
				new String[]{key},
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						SystemPrint.println("我的专家列表111",result);
						try {
							dimissDialog();
							// The dialog and the refresh spinner are stopped before parsing, so
							// they end even when the response cannot be parsed.
							if (lv_consult!=null&&lv_consult.isRefreshing()) {
								lv_consult.onRefreshComplete();			
							}
							// With org.json, getString and getJSONObject throw on a missing key;
							// that lands in the outer catch, which shows the failure toast.
							JSONObject json= new JSONObject(result);
							String status=json.getString("status");
							String detail=json.getString("detail");
							if (Constant.OK.equals(status)) {
								// The list is replaced only on success; for any other status the
								// previous list stays and is what showLayout receives.
								consultList=new  ArrayList<ConsultEntity>();
								JSONObject data  = json.getJSONObject("data");
								if (data != null && data.length() > 0) {
									try {
										// Each group has its own try, so a missing or malformed
										// "0" array does not stop "1" from being read. For
										// example, if only "1" has entries, the list holds one
										// group, the booked experts.
										JSONArray informations = data.getJSONArray("0");
										if (informations != null && informations.length() > 0){
											ConsultEntity consultEntity=new  ConsultEntity();
											consultEntity.setCosultName("免费咨询过的专家");
											consultEntity.setCosultTye("1");
											// Gson maps each element of the JSON array to an
											// ExpertEntity.
											ArrayList<ExpertEntity> expertList = mGson.fromJson(informations.toString(), new TypeToken<List<ExpertEntity>>() {}.getType());
											consultEntity.setUserList(expertList);
											consultList.add(consultEntity);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									try {
										JSONArray appointments = data.getJSONArray("1");
										if (appointments != null && appointments.length() > 0){
											ConsultEntity consultEntity=new  ConsultEntity();
											consultEntity.setCosultName("预约过的专家");
											consultEntity.setCosultTye("1");
											ArrayList<ExpertEntity> expertList = mGson.fromJson(appointments.toString(), new TypeToken<List<ExpertEntity>>() {}.getType());
											consultEntity.setUserList(expertList);
											consultList.add(consultEntity);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									mConsultAdapter.setList(consultList);
									
								}
							}else{
								// A status other than OK, FAIRULE or UNLOGIN shows no message;
								// UNLOGIN also sends the user to the login screen.
								if (Constant.FAIRULE.equals(status)) {
									ToastUtils.shows(detail);
								}else if (Constant.UNLOGIN.equals(status)) {			
									ToastUtils.shows(detail);
									goToLogin();
								}
							}
							showLayout(ll_or_nodata, consultList);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.shows("加载失败,请重新加载...");
							showLayout(ll_or_nodata, consultList);
						}
						
					}

					@Override
					public void onMyError(VolleyError error) {
						// On a network error the current list is kept and passed to showLayout
						// again.
						ToastUtils.shows("加载失败,请重新加载...");
						dimissDialog();
						if (lv_consult!=null&&lv_consult.isRefreshing()) {
							lv_consult.onRefreshComplete();			
						}
						showLayout(ll_or_nodata, consultList);
					}
				});
	}
	

	@Override
	public void initData() {
		volleyGetExpert();
	}

	@Override
	public void initListener() {	
		back.setOnClickListener(this);
	}
	
	@Override
	public void initIntent() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			// Same rule as onKeyDown: after a pay result of 1 or 2, two preference values are
			// written and IndexActivity is opened before this screen finishes.
			if (mPayResult == 1 || mPayResult == 2) {
				SharePreferenceUtil.getInstance().setInt("reflash_type", 2);
				SharePreferenceUtil.getInstance().setInt("relash_index", 5);
				Intent index = new Intent(MyExpertActivity.this, IndexActivity.class);
				startActivity(index);
			}
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key gets the default behaviour.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		if (mPayResult == 1 || mPayResult == 2) {
			SharePreferenceUtil.getInstance().setInt("reflash_type", 2);
			SharePreferenceUtil.getInstance().setInt("relash_index", 5);
			Intent index = new Intent(MyExpertActivity.this, IndexActivity.class);
			startActivity(index);
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		volleyGetExpert();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
