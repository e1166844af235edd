/*
 * Hosts a bottom tab bar and swaps one new fragment into center_layout for each selected tab,
 * keeping the chosen index across recreation. On creation it wires the tab listener, starts a
 * location lookup that records the city, registers push with the user's phone as alias, prepares a
 * notification builder, and starts a Wi-Fi-only update check whose "has update" result opens
 * UpdateDialogActivity. Each resume fetches an IM token from the web API, stores the returned user
 * entity, initialises the IM client with its app key and a user info provider, then connects from
 * the main process. The back key exits only when pressed twice within two seconds.
 */
package com.rensalor.agricultureconsulting;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.DemoContext;
import com.rensalor.agricultureconsulting.consultationinfo.ConsultationInformationFragment;
import com.rensalor.agricultureconsulting.consulting.ConsultingFragment;
import com.rensalor.agricultureconsulting.index.IndexFragment;
import com.rensalor.agricultureconsulting.mall.MallFragment;
import com.rensalor.agricultureconsulting.model.BDLocationInterface;
import com.rensalor.agricultureconsulting.model.RongYunUserEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.person.PersonCenterFragment;
import com.rensalor.agricultureconsulting.util.BDLocationUtil;
import com.rensalor.agricultureconsulting.util.NetUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.agricultureconsulting.view.TabWidget;
import com.rensalor.base.utils.AppManager;
import com.rensalor.base.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the tab widget's listener in initEvents, so every tab tap arrives through
 * onTabSelected.
 */
public class IndexActivity extends FragmentActivity implements
		TabWidget.OnTabSelectedListener {
	private FragmentManager mFragmentManager;
	private FragmentTransaction transaction;
	private ConsultationInformationFragment consultationInformationFragment;
	public TabWidget mTabWidget;
	/**
	 * Index of the tab on screen, 0 to 4; written to the saved state under "index" and read back
	 * in onCreate and onRestoreInstanceState.
	 */
	private int mIndex = 0;
	NotificationCompat.Builder mBuilder;
	public NotificationManager mNotificationManager;
	/**
	 * Stays empty until volley_getLoginToken sends its request; onStop cancels queued requests by
	 * this tag only when it is non-empty.
	 */
	private String requestTag = "";
	/**
	 * Set by getToken from a reply with code 200, then passed to connect and stored under
	 * "DEMO_TOKEN".
	 */
	private String token = "";
	
	private MallFragment mallFragment;

	private IndexFragment indexFragment;

	private PersonCenterFragment personCenterFragment;
	private int mReflashType = -1;
	/**
	 * Replaced after each successful token fetch; the user info provider reads this field when it
	 * is called, so a later fetch changes what the provider returns.
	 */
	RongYunUserEntity rongYunUser;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_acitvity);
		init();
		MobclickAgent.setDebugMode(true);
		initEvents();
		// A recreated activity shows the tab it saved; a new one shows the first tab.
		if (savedInstanceState != null) {
			mIndex = savedInstanceState.getInt("index");
		}
		// Runs after init because onTabSelected needs mFragmentManager; setTabsDisplay then marks
		// the same tab in the widget.
		onTabSelected(mIndex);
		mTabWidget.setTabsDisplay(this, mIndex);
		AppManager.getInstance().addActivity(this);
		initJpush();
		checkVersion();
	}

	public void getUpdateInterface() {
	}

	/** 检测版本升级 */
	private boolean isForcedUpdate = false;
	/**
	 * Auto popup is off, so the only prompt comes from the listener below starting
	 * UpdateDialogActivity; the check runs only on Wi-Fi.
	 */
	private void checkVersion() {
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					// Forwards the whole response plus its log and version as extras, with
					// isForcedUpdate passed as the field currently holds it.
					Intent intent = new Intent(IndexActivity.this, UpdateDialogActivity.class);
					intent.putExtra("updateInfo", updateInfo);
					intent.putExtra("isForcedUpdate", isForcedUpdate);
					intent.putExtra("description", updateInfo.updateLog);
					intent.putExtra("version", updateInfo.version);
					startActivity(intent);
					break;
				case 1: // has no update
					Log.i("MainFragment", "没有更新");
					break;
				case 2: // none wifi
					Log.i("MainFragment", "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					Log.i("MainFragment", "超时");
					break;
				}

			}
		});
	}

	/**
	 * 更新版本
	 *
	 * @param downloadUrl
	 * @param updateIntro
	 */
	private void showUpdateDialog(final String downloadUrl,
			final String updateIntro, String versionName) {
		// The negative button, labelled update_ok, opens downloadUrl with ACTION_VIEW; any
		// exception from startActivity, such as no app able to open the URL, is swallowed. The
		// positive button only closes the dialog.
		AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(this);
		updateAlertDialog.setIcon(R.drawable.ic_launcher);
		updateAlertDialog.setTitle("版本更新");
		updateAlertDialog.setMessage(updateIntro);
		updateAlertDialog
				.setNegativeButton(R.string.update_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									Intent i = new Intent(
											Intent.ACTION_VIEW, Uri.parse(
													downloadUrl));
									startActivity(i);
								} catch (Exception e) {
								}
							}
						})
				.setPositiveButton(R.string.dialog_no, null); /* 取消，不更新 */

		// The dialog is not shown once the activity is finishing, since it would attach to a
		// window that is going away.
		if (!isFinishing()) {
			updateAlertDialog.show();
		}
	}
	/**
	 * Sends the stored user key as the "key" query parameter; called from onResume, so each return
	 * to the foreground refetches the token and initialises the IM client again.
	 */
	private void volley_getLoginToken() {
		requestTag = "volley_get_token";
		String key = UserInfoUtil.getUserInfo(this).getKey();
		VolleyRequest.RequestGet(this, "https://www.farm-api.example/farm-webapi/web/api/im/getToken.do", requestTag,
				new String[] { "key" }, new String[] { key },
				new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						
						try {
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							// Only a status equal to Constant.OK does anything; FAIRULE and any
							// other status are ignored, and malformed JSON is only printed.
							if (Constant.OK.equals(status)) {
								JSONObject data = json.getJSONObject("data");
								if (data != null) {
									RongYunUserEntity rongYunUserEntity = new Gson().fromJson(data.toString(), RongYunUserEntity.class);
									// The entity is saved and then read back through UserInfoUtil,
									// so rongYunUser holds what the store returns rather than the
									// parsed object.
									UserInfoUtil.setRongYunUserInfo(IndexActivity.this,rongYunUserEntity);
									rongYunUser = UserInfoUtil.getRongYunUserInfo(IndexActivity.this);
									// The client is initialised with the returned app key before
									// the provider is set and before connect is called.
									RongIM.init(IndexActivity.this, rongYunUser.getAppKey());
									// The provider knows the current user's own account, nick name
									// and picture; other participants get no info from it.
									RongIM.setUserInfoProvider(new RongIM.UserInfoProvider(){
										@Override
										public UserInfo getUserInfo(String userId) {
											if (!rongYunUser.getAccount().equals(userId)) {
												return null;
											}
											return new UserInfo(rongYunUser.getAccount(),rongYunUser.getNickName(),
													Uri.parse(UserInfoUtil.getUserInfo(IndexActivity.this).getUserPic()));
										}
									},true);
									// Puts the current user's account, nick name and picture into
									// the cache at once, and message-attached user info makes sent
									// messages carry them.
									RongIM.getInstance().refreshUserInfoCache(new UserInfo(rongYunUser.getAccount(),rongYunUser.getNickName(),
											Uri.parse(UserInfoUtil.getUserInfo(IndexActivity.this).getUserPic())));
									RongIM.getInstance().setMessageAttachedUserInfo(true);
									connect(rongYunUser.getToken());
								}
							} else if (Constant.FAIRULE.equals(status)) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onMyError(VolleyError error) {
					}
				});
	}


	/**
	 * Posts the account, nick name and picture to "email_login" on a background thread, ignores
	 * the reply, then starts getToken from onPostExecute on the UI thread.
	 */
	private void login(final RongYunUserEntity yunUserEntity) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				Map<String, String> requestParameter = new HashMap<String, String>();
				requestParameter.put("initWithUserId", yunUserEntity.getAccount());
				requestParameter.put("name", yunUserEntity.getNickName());
				requestParameter.put("portrait", yunUserEntity.getUserPic());

				String result = NetUtils.sendPostRequest("email_login",
						requestParameter);

				return result;
			}

			protected void onPostExecute(String result) {
				getToken();
			};
		}.execute();

	}

	/**
	 * A null reply is skipped. "result" is read before "code", so a reply lacking "result" throws
	 * JSONException, which is printed and stores nothing. Example:
	 * {"code":200,"result":{"token":"t"}} sets token to "t", connects with it and saves it; apply
	 * writes the preference asynchronously.
	 */
	private void getToken() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String result = NetUtils.sendGetRequest("token");

				return result;
			}

			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						JSONObject jobj = object.getJSONObject("result");
						int code = object.getInt("code");
						if (code == 200) {
							token = jobj.getString("token");
							connect(token);
							SharedPreferences.Editor edit = DemoContext
									.getInstance().getSharedPreferences().edit();
							edit.putString("DEMO_TOKEN", token);
							edit.apply();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};
		}.execute();

	}

	/**
	 * 连接融云服务器，只在主进程中连接。
	 *
	 * @param token 从服务器端获取的用户身份令牌（Token）。
	 */
	private void connect(String token) {

		// Compares the package name with the current process name so that only the main process
		// connects; in any other process of the app the call returns without doing anything.
		if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

			// The callbacks only log the outcome; no token refresh or retry follows an incorrect
			// token or a connection error.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				/**
				 * Token 错误。可以从下面两点检查 1.	Token	是否过期，如果过期您需要向	App	的服务器重新申请一个新的	Token 2.	token	对应的	appKey
				 * 和工程里设置的	appKey 是否一致
				 */
				@Override
				public void onTokenIncorrect() {
					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 *
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					UserInfoUtil.getRongYunUserInfo(IndexActivity.this);
					Log.d("LoginActivity", "--onSuccess连接成功");
				}

				/**
				 * 连接融云失败
				 *
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

					Log.d("LoginActivity", "--onError" + errorCode);

				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling by tag on stop keeps the token callback from running while the activity is
		// hidden.
		if (!"".equals(requestTag)) {
			MyApplication.getHttpQueues().cancelAll(requestTag);
		}
	}

	private void initEvents() {
		mTabWidget.setOnTabSelectedListener(this);
	}

	private void init() {
		mTabWidget = (TabWidget) findViewById(R.id.tab_widget);
		// Must be set before onTabSelected first runs.
		mFragmentManager = getSupportFragmentManager();
		// 获取定位信息
		BDLocationUtil.getInstance().startLocation(getApplicationContext(),
				new BDLocationInterface() {

					@Override
					public void doLocation(BDLocation loaction) {
						String city = loaction.getCity();
						// A null or empty city leaves the previously stored city unchanged.
						if (!StringUtils.StringIsEmpty(city)) {
							BDLocationUtil.getInstance().updateCity(city);
						}
					}
				});
	}

	@Override
	public void onTabSelected(int index) {
		// Each selection builds a new fragment and replaces the content of center_layout, so no
		// fragment state survives a tab switch. Example: index 2 logs the "mallFragment" event,
		// sets the mall's pageNumber to 1, sets mIndex to 2 and commits.
		transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			MobclickAgent.onEvent(IndexActivity.this, "indexFragment");
		
			indexFragment = new IndexFragment();
			mIndex = index;
			// A new index fragment starts from page 1.
			indexFragment.pageNumber=1;
			transaction.replace(R.id.center_layout, indexFragment);
			transaction.commit();
			break;
		case 1:
			MobclickAgent.onEvent(IndexActivity.this, "consultingFragment");
			gotoConsultingFragment(index);
			break;
		case 2:
			MobclickAgent.onEvent(IndexActivity.this, "mallFragment");
			mallFragment = new MallFragment();
			mallFragment.pageNumber=1;
			mIndex = index;
			transaction.replace(R.id.center_layout, mallFragment);
			transaction.commit();
			break;
		case 3:
			MobclickAgent.onEvent(IndexActivity.this, "consultationInformationFragment");
			consultationInformationFragment = new ConsultationInformationFragment();
			mIndex = index;
			transaction.replace(R.id.center_layout,
					consultationInformationFragment);
			transaction.commit();
			break;
		case 4:
			MobclickAgent.onEvent(IndexActivity.this, "personCenterFragment");
			personCenterFragment = new PersonCenterFragment();
			mIndex = index;
			transaction.replace(R.id.center_layout, personCenterFragment);
			transaction.commit();
			break;

		// An index outside 0 to 4 leaves mIndex and the screen unchanged; the transaction begun
		// above is never committed.
		default:
			break;
		}
	}

	/**
	 * Uses and commits the transaction field, so it relies on onTabSelected having begun a
	 * transaction just before.
	 */
	public void gotoConsultingFragment(int index) {
			consultingFragment = new ConsultingFragment();
			mIndex = index;
			transaction.replace(R.id.center_layout, consultingFragment);
			transaction.commit();
		
	}

	private ConsultingFragment consultingFragment;
	/**
	 * Hides the consulting, information and person fragments on the given transaction, skipping
	 * any not yet created.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (consultingFragment != null) {
			transaction.hide(consultingFragment);
		}
		if (consultationInformationFragment != null) {
			transaction.hide(consultationInformationFragment);
		}
		if (personCenterFragment != null) {
			transaction.hide(personCenterFragment);
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the reads in onCreate and onRestoreInstanceState under the same "index" key.
		outState.putInt("index", mIndex);
	}

	private void initJpush() {
		JPushInterface.setDebugMode(true);
		// 推送服务初始化
		JPushInterface.init(this);
		// 恢复推送服务
		JPushInterface.resumePush(this);
		// 设置别名
		String code = UserInfoUtil.getUserInfo(this).getPhone() + "";
		System.out.println("极光测试---" + code);
		JPushInterface.setAliasAndTags(this, code, null);
		initNotify();
	}

	// 通知栏
	private void initNotify() {
		Resources res = this.getResources();
		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
		mBuilder = new NotificationCompat.Builder(this);

		// Tapping the notification fires getDefalutIntent(0), auto-cancel removes it, and the
		// defaults add vibration.
		mBuilder.setLargeIcon(bmp).setContentIntent(getDefalutIntent(0)).setAutoCancel(true)
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				// 设置震动
				.setSmallIcon(R.drawable.ic_launcher);
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public PendingIntent getDefalutIntent(int flags) {
		// Wraps an empty Intent with request code 1 and the caller's flags.
		PendingIntent pendingIntent= PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent;
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIndex = savedInstanceState.getInt("index");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * Static, so shared by all instances. The first back press sets it and a Timer clears it after
	 * 2000 ms on the timer thread. Example: presses at 0 ms and 1500 ms exit the app; presses at 0
	 * ms and 2500 ms show the toast twice.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出当前应用", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000); 

		} else {
			AppManager.getInstance().appExit(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	/**
	 *设置tab显示
	 * @param index
	 */
	public void updateTab(int index){
		// Lets callers switch the content and the tab widget highlight together.
		onTabSelected(index);
		mTabWidget.setTabsDisplay(this, index);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The token fetch runs on every resume, not only on creation.
		volley_getLoginToken();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
