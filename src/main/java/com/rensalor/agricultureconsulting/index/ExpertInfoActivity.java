/*
 * Shows one expert's profile and lets the user pick a paid service duration, then either order it
 * or start a chat with the expert. initView reads the expert id and an entry type from the
 * launching Intent, and uses views bound in setContentView. initData requests the duration list
 * (skipped for type "3") and the expert detail; the two replies can arrive in either order. When
 * the detail arrives, reflashView fills the screen and picks the bottom buttons, and
 * getExpertStatus then sets canStartChat from the active-order check. Confirming a duration in the
 * wheel dialog stores its price, name and id, which the buy button sends to CommitOrderActivity.
 */
package com.rensalor.agricultureconsulting.index;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.contoller.AddMyConsultController;
import com.rensalor.agricultureconsulting.dialog.BottomPhotoDialog;
import com.rensalor.agricultureconsulting.mall.CommitOrderActivity;
import com.rensalor.agricultureconsulting.model.ExpertEntity;
import com.rensalor.agricultureconsulting.model.ServiceTimeEntity;
import com.rensalor.agricultureconsulting.util.BaseAsyncHttpResponseHandler;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.RestClient;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.wheelview.WheelView;
import com.rensalor.base.utils.StringUtils;
import com.rensalor.base.utils.ViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@description: 专家详情（咨询专家）
 */
public class ExpertInfoActivity extends BaseTempleActivity implements View.OnClickListener, View.OnTouchListener {

	@Bind(R.id.top_back)
	LinearLayout back;

	@Bind(R.id.top_title)
	TextView topTitle;
	
	@Bind(R.id.bt_right_icon)
	ImageView bt_right_icon;

	@Bind(R.id.bt_right)
	LinearLayout bt_right;
	
	@Bind(R.id.expert_logo)
	ImageView expert_logo;
	
	@Bind(R.id.expert_name)
	TextView expert_name;

	@Bind(R.id.expert_class)
	TextView expert_class;
	
	@Bind(R.id.tv_expertise)
	TextView tv_expertise;
	
	@Bind(R.id.tv_expert_introduce)
	TextView tv_expert_introduce;
	
	@Bind(R.id.expert_short_infos)
	TextView expert_short_infos;
	
	@Bind(R.id.ll_service_time)
	LinearLayout ll_service_time;
	
	@Bind(R.id.ll_cosonltation)
	LinearLayout ll_cosonltation;

	@Bind(R.id.tv_service_time)
	TextView tv_service_time;
	
	/**
	 * The field name differs from its id server_name; this annotation is what pairs them.
	 */
	@Bind(R.id.server_name)
	TextView tv_service_name;

	@Bind(R.id.bt_bottom_buy)
	Button bt_bottom_buy;
	
	@Bind(R.id.bt_bottom_consult)
	Button bt_bottom_consult;

	@Bind(R.id.ll_bottom_left)
	LinearLayout ll_bottom_left;
	
	@Bind(R.id.tv_total_promPrice)
	TextView tv_total_promPrice;
	
	@Bind(R.id.tv_total_counterPrice)
	TextView tv_total_counterPrice;

	@Bind(R.id.book_bt)
	TextView book_bt;
	
	@Bind(R.id.ll_or_nodata)
	LinearLayout ll_or_nodata;
	
	@Bind(R.id.rl_msg_content)
	RelativeLayout rl_msg_content;
	
	/**
	 * initData hides this view when type is "3", the entry path that never loads durations.
	 */
	@Bind(R.id.server_time_vw)
	View server_time_vw;
	
	
	/** 专家领域----从上一个页面传过来 **/
	private String major="";
	
	/** 是否收费---从上一个页面传过来专家列表传过来 **/
	private int isCharge;
	
	/** 所在位置----从上一个页面传过来专家列表传过来 **/
	private int atfProvinceId;
	
	/** 专家id----从上一个页面传过来 **/
	private int expertId;
	
	/**
	 * Set to this activity in setContentView; the active-order callback uses it to read the stored
	 * chat token.
	 */
	private Context context;

	/** volley的表示 **/
	private String requestTag="";
	
	/** volley的表示 **/
	private String requestTimeTag="";
	
	/**
	 * Parses the expert detail into mExpertInfo. The duration list is parsed with a separate Gson
	 * instance.
	 */
	private Gson mGson=new Gson();
	
	/** 专家详情类 **/
	private ExpertEntity mExpertInfo=new ExpertEntity();
	
	/** 服务时长列表 **/
	private ArrayList<ServiceTimeEntity> mServiceList=new ArrayList<ServiceTimeEntity>();
	
	/** 服务时长 **/
	private String [] serviceTimeInfo={};
	
	/**  选中的服务时长的 **/
	private double mSerivicePrice=0.0;
	
	/**  选中的服务时长 **/
	private String mSeriviceTime="";
	
	/**
	 * 是否可以开始聊天，以服务时长为准
	 */
	private boolean canStartChat=false;
	
	private String detail ="没有有效的工单";
	
	/**
	 * Rebuilt each time the picker opens and null until the first opening. The cancel, confirm and
	 * touch handlers check for that null.
	 */
	private Dialog serviceTimeDialog;
	
	 /**
	  * Wheel of the current dialog. Its current item indexes both serviceTimeInfo and
	  * mServiceList, which are filled in the same order.
	  */
	 private WheelView wv_service_time;

	/**
	 * User key read in initView and sent with the active-order query.
	 */
	private String key;

	/**选中的服务时长ID**/
	private int mSeriviceId;
	
	/** 专家详情状态 0未约满，1约满，2已购买 **/
	private String expertStatus="";

	/**
	 * First read from the Intent, then replaced by reflashView with the detail's value.
	 * getExpertStatus runs after reflashView, so it always sends the detail's value.
	 */
	private int atfUserId;

	/** 判断哪个地方进来 **/
	private String type="";
    /**
     * Request code for CommitOrderActivity. onActivityResult only hands the result to the
     * superclass.
     */
    private static final int EXPERT_BUY = 1;

	private boolean isReload=true;
    
 	@Override
 	public void setContentView() {
 		// The layout has to be set before binding, so that the ids exist when ButterKnife looks
 		// them up.
 		setContentView(R.layout.activity_expert_info);
 		ButterKnife.bind(this);
 		context = this;
 	}
	
	@Override
	protected void onStop() {
		// Both tags start empty and are set only when their request starts. An empty tag means
		// that request never began, so cancelling by it is skipped.
		super.onStop();
		if (!"".equals(requestTag)) {
			MyApplication.getHttpQueues().cancelAll(requestTag);
		}
		if (!"".equals(requestTimeTag)) {
			MyApplication.getHttpQueues().cancelAll(requestTimeTag);
		}
	}
	
	@Override
	public void initView() {
		topTitle.setText(R.string.expert_info_top_title);
		ViewUtils.setVisible(back);
		key = UserInfoUtil.getUserInfo(this).getKey();
		// type decides which extras are read. "3" and "4" read only the two ids, and "4" also
		// hides the booking badge. Any other value, including a missing extra (null), reads the
		// full set from the list page. Missing int extras default to 0.
		type= getIntent().getStringExtra("type");
		if("3".equals(type)){
			atfUserId=getIntent().getIntExtra("atfUserId",0);
			expertId = getIntent().getIntExtra("expertId", 0);
		}else if("4".equals(type)){
			atfUserId=getIntent().getIntExtra("atfUserId",0);
			expertId = getIntent().getIntExtra("expertId", 0);
			// INVISIBLE hides the badge but keeps its space in the layout.
			book_bt.setVisibility(View.INVISIBLE);
		}else {
			//-------------从上个页面接收参数------------//
			isCharge = getIntent().getIntExtra("isCharge", 0);
			atfProvinceId = getIntent().getIntExtra("atfProvinceId", 0);
			major=getIntent().getStringExtra("major");
			expertId = getIntent().getIntExtra("expertId", 0);
			// This value is stored here, but reflashView and onClick decide from the status inside
			// the fetched detail.
			expertStatus =getIntent().getStringExtra("expertStatus");
			atfUserId=getIntent().getIntExtra("atfUserId",0);
		}

		SystemPrint.println("专家id:", expertId+"");
	}

	@Override
	public void initData() {
		// With type "3" durations are never fetched, so serviceTimeInfo stays empty. The expert
		// detail is requested in every case.
		try {
			if("3".equals(type)){
				server_time_vw.setVisibility(View.GONE);
			}else{
				volleyGetSerivceTime();
			}
			volleyGetDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Asks the server whether the user has an active order with this expert. Status "0" records
	 * the consult, sets canStartChat and connects to RongIM when a token is stored. Any other
	 * status, or a failed request, leaves canStartChat false, so the consult button opens
	 * StartChatActivity instead of a direct chat.
	 */
	private void getExpertStatus() {
		String url = "https://www.agri-consult.example/farm-webapi/web/api/myOrder/findActiveOrder.do?key="
				+ key + "&expertId=" + atfUserId;
		SystemPrint.i("ExpertInfo", "HAS_VALIDITY_ORDER    url=" + url);
		SystemPrint.println("判断工单是否建立",url);
		RestClient.get(url, new BaseAsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				SystemPrint.i("ExpertInfo","onSuccess content HAS_VALIDITY_ORDER===" + content);
				try {
					JSONObject object = new JSONObject(content);
					// A reply without a status key is ignored, and canStartChat keeps its previous
					// value, which starts as false.
					if (object.has("status")) {
						String status = object.getString("status");
						if (status.equalsIgnoreCase("0")) {
							//保存数据库开始对话
							addMyConsultData(mExpertInfo.getEname(),
									atfUserId + "");

							// 根据key 取值 表示第一次或有有效工单开始聊天，否则不能
							canStartChat = true;
							// An empty token skips the connect, but canStartChat has already been
							// set to true by then.
							String Token = UserInfoUtil.getRongYunUserInfo(context).getToken();
							try {
								if (!StringUtils.StringIsEmpty(Token)){
									RongIM.connect(Token, new RongIMClient.ConnectCallback() {

										@Override
										public void onTokenIncorrect() {
										}

										@Override
										public void onSuccess(String userId) {
											SystemPrint.i("ExpertInfo","连接融云成功");
										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if(Constant.FAIRULE.equals(status)){
							canStartChat = false;
						}
						else {
							canStartChat = false;
							// Stores the server's reason text for any status other than "0" or
							// Constant.FAIRULE.
							detail = object.getString("detail");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, String content) {
				SystemPrint.i("ExpertInfo", "onFailure content HAS_VALIDITY_ORDER===" + content);
				canStartChat = false;
			}
		});
	}


	/**获取服务时长类表**/
	public void volleyGetSerivceTime(){
		// Loads the expert's durations into mServiceList and copies each name into serviceTimeInfo
		// at the same index. An empty array or a non-OK status leaves both unchanged, so tapping
		// the duration row shows a toast instead of the picker.
		requestTimeTag = "volley_timeget";
		
		String url = "https://www.agri-consult.example/farm-webapi/web/api/expertServer/expertServerList.do?atfExpertId="
				+expertId;
		RestClient.get(url, new BaseAsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				SystemPrint.i("ExpertInfo", "onSuccess content HAS_VALIDITY_ORDER===" + content);
				try {
					SystemPrint.println("专家服务时长",content);
					JSONObject json = new JSONObject(content);
					String status = json.getString("status");
					String detail = json.getString("detail");
					if (Constant.OK.equals(status)) {// 验证成功
						
						JSONArray datas = json.getJSONObject("data").getJSONArray("datas");
						if(datas.length()>0){
							// The cast works because Gson builds an ArrayList when asked for a
							// List type.
							mServiceList=(ArrayList<ServiceTimeEntity>) new Gson().fromJson(datas.toString(), new TypeToken<List<ServiceTimeEntity>>(){}.getType());
							if(mServiceList!=null&&mServiceList.size()>0){
								// For example, entries named A, B and C give serviceTimeInfo {A,
								// B, C}, and wheel item 1 then selects B together with
								// mServiceList.get(1).
								serviceTimeInfo=new String[mServiceList.size()];
								for(int k=0;k<mServiceList.size();k++){
									serviceTimeInfo[k]=mServiceList.get(k).getSname();
								}
							}
						}
					}else if(Constant.FAIRULE.equals(status)){//参数校验不通过
						ToastUtils.shows(detail);
					}else if(Constant.UNLOGIN.equals(status)){//系统异常
						ToastUtils.shows(detail);
					}else{//其他各种异常
						ToastUtils.shows(detail);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			@Override
			public void onFailure(int statusCode, Throwable throwable, String content) {
				SystemPrint.i("ExpertInfo", "onFailure content HAS_VALIDITY_ORDER===" + content);
			}
		});
	}
	
	/**
	 * 根据与服务器约定的接口进行约定
	 */
	private void volleyGetDetail() {
		requestTag = "volley_get";
		showDialog("加载中...");
		String key = UserInfoUtil.getUserInfo(this).getKey();
		String url="";
		if("3".equals(type)){
			url = "https://www.agri-consult.example/farm-webapi/web/api/expert/expertInfo.do?key="+ key + "&expertUserId="+expertId;
		}else{
			url = "https://www.agri-consult.example/farm-webapi/web/api/expert/expertInfo.do?key="+ key + "&expertId="+expertId;
		}
		RestClient.get(url, new BaseAsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					// Closing the loading dialog first means it closes even when the parsing below
					// throws.
					dimissDialog();
					SystemPrint.println("专家详情",content);
					JSONObject json = new JSONObject(content);
					String status = json.getString("status");
					String detail = json.getString("detail");
					if (Constant.OK.equals(status)) {// 验证成功
						JSONObject data = json.getJSONObject("data");
						if (data != null) {
							rl_msg_content.setVisibility(View.VISIBLE);
							ll_or_nodata.setVisibility(View.GONE);
							mExpertInfo = mGson.fromJson(data.toString(), ExpertEntity.class);
							reflashView(mExpertInfo);
							getExpertStatus();
						}
					}else if (Constant.FAIRULE.equals(status)) {//参数校验不通过
						rl_msg_content.setVisibility(View.GONE);
						ll_or_nodata.setVisibility(View.VISIBLE);
						ToastUtils.shows(detail);
					}else if(Constant.UNLOGIN.equals(status)){//系统异常	
						ToastUtils.shows(detail);
						rl_msg_content.setVisibility(View.GONE);
						ll_or_nodata.setVisibility(View.VISIBLE);
					}else{//其他各种异常
						ToastUtils.shows(detail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					rl_msg_content.setVisibility(View.GONE);
					ll_or_nodata.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, String content) {
				rl_msg_content.setVisibility(View.GONE);
				ll_or_nodata.setVisibility(View.VISIBLE);
				dimissDialog();
			}
		});
	}
	
	/**
	 * 刷新界面数据
	 * @param expertEntity 设定文件
	 */
	private void reflashView(ExpertEntity expertEntity){
		// Fills the texts and chooses the bottom bar from isCharge and the detail's status.
		// isCharge 0 shows only the consult button. With isCharge 1, status "1" hides every bottom
		// button and "2" shows the consult button; both show the bought duration's name. Status
		// "0" or any other status shows the buy bar with prices. An isCharge other than 0 or 1
		// leaves the bar as laid out.
		BitmaptTools.get_imageloader(expert_logo, expertEntity.getUserPic());
		atfUserId=expertEntity.getAtfUserId();
		expert_name.setText(expertEntity.getEname());
		expert_class.setText(expertEntity.getPtitle());
		tv_expertise.setText(expertEntity.getExpertise());
		tv_expert_introduce.setText(expertEntity.getIntroduce());
		expert_short_infos.setText(expertEntity.getWorkUnit());
		// Both totals start at zero and change only when a duration is confirmed in the picker.
		tv_total_promPrice.setText("¥0.00");
		tv_total_counterPrice.setText("¥0.00");
		isCharge = expertEntity.getIsCharge();
		if(isCharge==0){
    		bt_bottom_buy.setVisibility(View.GONE);
			bt_bottom_consult.setVisibility(View.VISIBLE);
			ll_bottom_left.setVisibility(View.GONE);
    		ll_service_time.setVisibility(View.GONE);
    		book_bt.setVisibility(View.INVISIBLE);
    	}else if(1 == isCharge ){
			if ("0".equals(expertEntity.getExpertStatus())) {// 0未约满
				book_bt.setBackgroundResource(R.drawable.unfull_appointed);
				bt_bottom_buy.setVisibility(View.VISIBLE);
				bt_bottom_consult.setVisibility(View.GONE);
				ll_bottom_left.setVisibility(View.VISIBLE);
			}else
				if("1".equals(expertEntity.getExpertStatus())){// 1约满
					book_bt.setBackgroundResource(R.drawable.img_full_booked);
					bt_bottom_buy.setVisibility(View.GONE);
					bt_bottom_consult.setVisibility(View.GONE);
					ll_bottom_left.setVisibility(View.GONE);
					ll_service_time.setVisibility(View.VISIBLE);
					// mExpertInfo is the same object volleyGetDetail passed in, so this reads the
					// fresh detail.
					tv_service_time.setText(mExpertInfo.getPayServerName());
			}else 
				if("2".equals(expertEntity.getExpertStatus())){// 2已购买
					book_bt.setBackgroundResource(R.drawable.buyed_img);
					bt_bottom_buy.setVisibility(View.GONE);
					bt_bottom_consult.setVisibility(View.VISIBLE);
					ll_bottom_left.setVisibility(View.GONE);
					ll_service_time.setVisibility(View.VISIBLE);
					tv_service_time.setText(mExpertInfo.getPayServerName());
					// Removes the text's compound drawables and its own click listener once the
					// service is bought.
					tv_service_time.setCompoundDrawables(null, null, null, null);
					tv_service_time.setOnClickListener(null);
			}else{// 未约满
				book_bt.setBackgroundResource(R.drawable.unfull_appointed);
				bt_bottom_buy.setVisibility(View.VISIBLE);
				bt_bottom_consult.setVisibility(View.GONE);
				ll_bottom_left.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void succeed(int taskId, JSONObject jObject) {
		super.succeed(taskId, jObject);
		// Each of these base-class callbacks lets the superclass handle the result first, then
		// closes the loading dialog.
		dimissDialog();
	}

	@Override
	public void failed(int taskId, JSONObject jObject) {
		super.failed(taskId, jObject);
		dimissDialog();
	}

	@Override
	public void exceptioned(int taskId, String msg) {
		super.exceptioned(taskId, msg);
		dimissDialog();
	}
	
	/**
	 * 添加我的咨询数据
	 * @param expert_name 专家名称
	 * @param atfUserId 专家Id
	 */
	private void addMyConsultData(String expert_name,String atfUserId) {
		// The controller is only constructed and never stored. It receives this activity twice,
		// the numbers 0 and 111, and the expert's name and user id.
		new AddMyConsultController(this, this, 0, 111,expert_name,atfUserId);
	}
	
	@Override
	public void initListener() {
		// Registers this activity on the page views. The dialog's tv_cancel and tv_confirm reach
		// onClick because serviceTimeDialog passes this as their listener.
		back.setOnClickListener(this);
		ll_service_time.setOnClickListener(this);
		ll_cosonltation.setOnClickListener(this);
		bt_bottom_buy.setOnClickListener(this);
		bt_bottom_consult.setOnClickListener(this);
		
	}

	@Override
	public void initIntent() {

	}
	
	/*
	 * 显示服务时长选择对话框
	 */
	private void serviceTimeDialog() {
		// Builds a new picker over serviceTimeInfo each time and passes this as both the click and
		// the touch listener. The wheel is kept so that the confirm branch can read the chosen
		// index. Callers open it only when serviceTimeInfo is non-empty.
		serviceTimeDialog = new BottomPhotoDialog(this, R.layout.dialog_varieties, serviceTimeInfo, this, this);
		wv_service_time = ((BottomPhotoDialog) serviceTimeDialog).getWheelView();
		serviceTimeDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_service_time:
			// Status "2" or "1" blocks picking a duration. Any other status opens the picker when
			// durations were loaded.
			if(mExpertInfo.getExpertStatus().equals("2")){
				ToastUtils.shows("你已经购买专家服务，不要重复购买");
			}else if(mExpertInfo.getExpertStatus().equals("1")){
				ToastUtils.shows("已约满，不能购买");
			}else {
				if(serviceTimeInfo.length>0){
					serviceTimeDialog();
				}
				else ToastUtils.shows("没有可以选择的服务时长");
			}
			break;

		case R.id.bt_bottom_buy:
			// The buy button requires a chosen duration, judged by the row text. That text is set
			// on confirm, or by reflashView for full and bought experts, which the status checks
			// below then reject.
			if(StringUtils.StringIsEmpty(tv_service_time.getText().toString().trim())){
				ToastUtils.shows("你还没选择服务时长");
			}else {
				if(mExpertInfo.getExpertStatus().equals("2")){
					ToastUtils.shows("你已经购买专家服务，不要重复购买");
				}else if(mExpertInfo.getExpertStatus().equals("1")){
					ToastUtils.shows("已约满，不能购买");
				}else{
					if (!UserInfoUtil.isLogin(this)) {
						goToLogin(1);
					}else{
						Intent commitOrder = new Intent(this,CommitOrderActivity.class);
						Bundle bundle = new Bundle();
						// The order screen receives the detail plus the price, name and id stored
						// by the last confirm. Before any confirm, the price is 0.0 and the id is
						// 0.
						bundle.putSerializable("expert_order", mExpertInfo);
						bundle.putDouble("total_price", mSerivicePrice);
						bundle.putString("service_time", mSeriviceTime);
						bundle.putInt("type", 3);//3表示专家
						bundle.putInt("service_id", mSeriviceId);
						commitOrder.putExtras(bundle);
						startActivityForResult(commitOrder, EXPERT_BUY);
					}
				}
			}
			break;
			
		case R.id.bt_bottom_consult:
			if (!UserInfoUtil.isLogin(this)) {
				goToLogin(1);
			}else if(canStartChat){
				if (RongIM.getInstance() != null) {
					Log.i("ExpertInfo", UserInfoUtil.getRongYunUserInfo(this).getAccount() + "");
					RongIM.getInstance().startPrivateChat(this, mExpertInfo.getAccount(), expert_name.getText().toString()+"/" + mExpertInfo.getAtfUserId());
				}
			}else{
				startChat();
			}
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_cancel:
			if (serviceTimeDialog != null) {
				serviceTimeDialog.cancel();
			}
			break;

		case R.id.tv_confirm:
			if (serviceTimeDialog != null) {
				if(serviceTimeInfo!=null&&serviceTimeInfo.length>0){
					// Every value reads the same wheel index. With item 2 chosen, price, name and
					// id come from mServiceList.get(2) and serviceTimeInfo[2]. Both prices are
					// shown with two decimals, so 30.5 appears as ¥30.50.
					mSerivicePrice=mServiceList.get(wv_service_time.getCurrentItem()).getPromPrice();
					mSeriviceTime=serviceTimeInfo[wv_service_time.getCurrentItem()];
					tv_service_time.setText(serviceTimeInfo[wv_service_time.getCurrentItem()]);
					tv_service_name.setText(serviceTimeInfo[wv_service_time.getCurrentItem()]);
					tv_total_promPrice.setText("¥"+String.format("%.2f", mSerivicePrice));
					tv_total_counterPrice.setText("¥"+String.format("%.2f", mServiceList.get(wv_service_time.getCurrentItem()).getCounterPrice()));
					mSeriviceId=mServiceList.get(wv_service_time.getCurrentItem()).getId();
				}
				// The dialog closes whether or not a selection was stored.
				serviceTimeDialog.cancel();
			}
			
			break;
		default:
			break;
		}
	}
	
	private void startChat() {
		// Sends both the expert id and the detail's user id, plus the account and the name shown
		// on screen. These extra keys must match the ones StartChatActivity reads.
		Intent startChat = new Intent(this,StartChatActivity.class);
		startChat.putExtra("userId", expertId);//专家的Id
		startChat.putExtra("atfUserId", mExpertInfo.getAtfUserId());
		startChat.putExtra("acount", mExpertInfo.getAccount());
		startChat.putExtra("expert_name", expert_name.getText().toString());
		startChat.putExtra("type", type);
		startActivity(startChat);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for EXPERT_BUY gets no handling beyond the superclass, so the page keeps its
		// current state after an order.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch reported to this listener dismisses an open picker. Returning false lets the
		// touch carry on to the touched view, so a tap still reaches its click handler.
		if (serviceTimeDialog != null && serviceTimeDialog.isShowing()) {
			serviceTimeDialog.dismiss();
		}
		return false;
	}
}
