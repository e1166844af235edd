/*
 * Shows the free-consultation screen: a pull-to-refresh list of expert categories, each holding
 * its experts. initView binds the views, and initData attaches a ConsultAdapter and then fills it
 * either from JSON cached in shared preferences or with a GET request; a pull-down always sends
 * the request again. Both paths read the same category keys from a JSON object and turn each
 * non-empty array into a ConsultEntity. They pass the new list to the adapter with setList and to
 * showLayout. A successful parse caches the response and sets a static flag, so later loads of
 * this screen read the cache.
 */
package com.rensalor.agricultureconsulting.consulting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.ConsultEntity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultingFragment extends BaseFragmentV4
	implements PullToRefreshBase.OnRefreshListener2 {

	@Bind(R.id.lv_consult)
	PullToRefreshListView lv_consult;

	@Bind(R.id.ll_or_nodata)
	LinearLayout ll_or_nodata;

	@Bind(R.id.top_title)
	TextView top_title;

	/**
	 * Both loaders replace this reference instead of clearing it, while the adapter keeps the old
	 * object until setList hands it the new one.
	 */
	private ArrayList<ConsultEntity> consultList = new ArrayList<>();

	private ConsultAdapter mConsultAdapter;

	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_consulting, null);
	}

	@Override
	public void initView(View currentView) {
		ButterKnife.bind(this, currentView);

		// Only the pull from the top is enabled, so onPullDownToRefresh is the only refresh
		// callback that runs.
		lv_consult.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_consult.setOnRefreshListener(this);
		top_title.setText("免费咨询");
	}

	@Override
	public void initData() {
		// The adapter starts on the still-empty list. The static flag is set by setConsultInfo
		// once a response containing a known category has been cached, which decides between the
		// cache and the network.
		mConsultAdapter = new ConsultAdapter(fatherActivity, consultList);
		lv_consult.setAdapter(mConsultAdapter);

		if (Constant.ISLOCAL_CONSULTING_EXPERTLIST) {
			setLocalData();
		} else {
			volleyGetExpertConsultList();
		}
	}

	@Override
	public void initListener() {
	}

	/**
	 * Stays empty until the first request, so onStop cancels queued requests only after one has
	 * been sent.
	 */
	private String requestTag = "";

	@Override
	public void onStop() {
		super.onStop();
		if (!"".equals(requestTag))
			MyApplication.getHttpQueues().cancelAll(requestTag);
	}

	/**
	 * Each entry is code_name, and the array order fixes the order of the rows. For example,
	 * "1006_蔬菜" gives consult type "1006" and name "蔬菜". Keys not listed here are ignored.
	 */
	private String[] keysTag = new String[]{"1001_农业" , "1002_园艺" , "1003_林业" ,
		"1004_畜牧" , "1005_养殖","1006_蔬菜" , "1007_农药"
		, "1008_瓜果" , "1009_渔业" , "1010_草业" , "12343_农业政策"};

	/**
	 * Sends isCharge=0 together with the stored user key; the response is handled on the Volley
	 * callbacks below.
	 */
	private void volleyGetExpertConsultList() {
		requestTag = "volley_get";
		final String key = UserInfoUtil.getUserInfo(getActivity()).getKey();
		VolleyRequest.RequestGet(getActivity(), "https://farm.example/farm-webapi/web/api/expert/expertConsultList.do",
			requestTag, new String[]{"isCharge" , "key"}, new String[]{"0" , key}, new VolleyInterface() {
				@Override
				public void onMySuccess(String result) {
					SystemPrint.println("专家列表",result);
					try {
						// Ending the refresh animation first means it stops even if the JSON below
						// fails to parse.
						if (lv_consult != null && lv_consult.isRefreshing()) {
							lv_consult.onRefreshComplete();
						}
						JSONObject json = new JSONObject(result);
						String status = json.getString("status");
						String detail = json.getString("detail");
						if (Constant.OK.equals(status)) {
							JSONObject data = json.getJSONObject("data");
							// A fresh list is used so that repeated refreshes do not add duplicate
							// categories.
							consultList = new ArrayList<ConsultEntity>();
							setConsultInfo(data);
						} else if (Constant.FAIRULE.equals(status)) {
							ToastUtils.shows(detail);
						}else if(Constant.UNLOGIN.equals(status)){
							ToastUtils.shows(detail);
							Intent login = new Intent(getActivity() , LoginActivity.class);
							startActivity(login);
						}
						// The empty-data toast appears only for an OK status; failure statuses
						// show their own detail message instead.
						if (Constant.OK.equals(status) && consultList.size() == 0) {
							ToastUtils.shows("暂无数据");
						}
						// For non-OK statuses consultList is still the previous list, so the rows
						// on screen stay as they were.
						mConsultAdapter.setList(consultList);
						showLayout(ll_or_nodata, consultList);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.shows("加载失败,请重新加载...");
					}
				}

				@Override
				public void onMyError(VolleyError error) {
					// A network error keeps the current list and only stops the refresh animation.
					if (lv_consult != null && lv_consult.isRefreshing()) {
						lv_consult.onRefreshComplete();
					}
					showLayout(ll_or_nodata, consultList);
					ToastUtils.shows("加载失败,请重新加载...");
				}
			});
	}

	/**
	 * 设置咨询信息
	 */
	public void setConsultInfo(JSONObject data) {
		// Presence is tested on the serialized text. A key whose text appears but is not an array
		// throws, which ends the loop: categories already added stay, and later ones are skipped.
		// Each match writes the whole object to the cache again and sets the flag.
		try {
			for (int i = 0;i<keysTag.length;i++) {
				if (data.toString().indexOf(keysTag[i]) > 0) {
					SharePreferenceUtil.getInstance(fatherActivity).setString("expertConsultList", data.toString());
					Constant.ISLOCAL_CONSULTING_EXPERTLIST = true;
					JSONArray datas = data.getJSONArray(keysTag[i]);
					// Categories with an empty array get no row.
					if (datas != null && datas.length() > 0) {
						ConsultEntity consultEntity = new ConsultEntity();
						consultEntity.setCosultTye(keysTag[i].split("_")[0]);
						consultEntity.setCosultName(keysTag[i].split("_")[1]);
						// Gson maps the JSON array onto ExpertEntity objects through the
						// TypeToken's generic list type.
						ArrayList<ExpertEntity> userList = new Gson().fromJson(datas.toString(),
							new TypeToken<List<ExpertEntity>>() {
							}.getType());
						consultEntity.setUserList(userList);
						consultList.add(consultEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置本地保存数据
	 */
	public void setLocalData(){
		// Rebuilds the list from the cached JSON with the same key loop as setConsultInfo, but
		// does not write to the cache. A JSONException skips the adapter update.
		try {
			String dataStr = SharePreferenceUtil.getInstance(fatherActivity).getString("expertConsultList", "");
			consultList = new ArrayList<ConsultEntity>();
			JSONObject data = new JSONObject(dataStr);
			if (StringUtils.StringIsEmpty(dataStr)) {
				return;
			}

			for (int i = 0;i<keysTag.length;i++) {
				if (data.toString().indexOf(keysTag[i]) > 0) {
					JSONArray datas = data.getJSONArray(keysTag[i]);
					if (datas != null && datas.length() > 0) {
						ConsultEntity consultEntity = new ConsultEntity();
						consultEntity.setCosultTye(keysTag[i].split("_")[0]);
						consultEntity.setCosultName(keysTag[i].split("_")[1]);
						ArrayList<ExpertEntity> userList = new Gson().fromJson(datas.toString(),
							new TypeToken<List<ExpertEntity>>() {
							}.getType());
						consultEntity.setUserList(userList);
						consultList.add(consultEntity);
					}
				}
			}
			mConsultAdapter.setList(consultList);
			showLayout(ll_or_nodata, consultList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Always goes to the network, even when the cache flag is set, so that pulling down
		// fetches fresh data.
		volleyGetExpertConsultList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {


	}
}
