/*
 * Drives the personal-center screen: it shows a three-day weather forecast for the current city,
 * the logged-in user's name, phone and head image, and entry points to login-gated pages. The city
 * comes from preferences or a location lookup, and updateCity starts QueryAsyncTask, whose raw
 * text is cached under "weather_city" and parsed by todayParse into the shared weatherList that
 * upDateWeater draws. A head image is taken by camera or picked from the gallery, cropped through
 * cutImage, saved under the app's files dir and uploaded. Upload progress and results flow through
 * the reused msg field into handler, which shows dialogs and toasts.
 */
package com.rensalor.agricultureconsulting.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.base.BaseFragmentV4;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.constant.TaskConstant;
import com.rensalor.agricultureconsulting.dialog.DialogUtil;
import com.rensalor.agricultureconsulting.model.BDLocationInterface;
import com.rensalor.agricultureconsulting.model.LoginUserEntity;
import com.rensalor.agricultureconsulting.model.UploadFileIml;
import com.rensalor.agricultureconsulting.network.HttpFileAsyncController;
import com.rensalor.agricultureconsulting.util.BDLocationUtil;
import com.rensalor.agricultureconsulting.util.Bimp;
import com.rensalor.agricultureconsulting.util.BitmaptTools;
import com.rensalor.agricultureconsulting.util.DateUtil;
import com.rensalor.agricultureconsulting.util.HttpService;
import com.rensalor.agricultureconsulting.util.SharePreferenceUtil;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.util.UserInfoUtil;
import com.rensalor.base.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 个人中心模块
 * 
 * **/
public class PersonCenterFragment extends BaseFragmentV4 implements
		View.OnClickListener {

	@Bind(R.id.gl_weather)
	Gallery gl_weather; // 未装数据
	@Bind(R.id.ll_my_expert)
	LinearLayout ll_my_expert; // 我的专家
	@Bind(R.id.ll_my_address)
	LinearLayout ll_my_address; // 地址管理
	@Bind(R.id.ll_my_order)
	LinearLayout ll_my_order; // 预约订单

	@Bind(R.id.ll_my_top_right)
	LinearLayout ll_my_top_right; // 城市选择

	@Bind(R.id.tv_city)
	TextView tv_city;

	// 头像
	@Bind(R.id.iv_user_head)
	ImageView iv_user_head;

	// 姓名
	@Bind(R.id.tv_user_name)
	TextView tv_user_name;
	@Bind(R.id.tv_user_phone)
	TextView tv_user_phone;

	// 关于我们
	@Bind(R.id.ll_my_about)
	LinearLayout ll_my_about;

	// 天气今天
	@Bind(R.id.tv_date_today)
	TextView tv_date_today;
	@Bind(R.id.iv_weather_today)
	ImageView iv_weather_today;
	@Bind(R.id.tv_temperature_today)
	TextView tv_temperature_today;
	@Bind(R.id.tv_weather_today)
	TextView tv_weather_today;
	// 天气明天
	@Bind(R.id.tv_date_tomorrow)
	TextView tv_date_tomorrow;
	@Bind(R.id.iv_weather_tomorrow)
	ImageView iv_weather_tomorrow;
	@Bind(R.id.tv_temperature_tomorrow)
	TextView tv_temperature_tomorrow;
	@Bind(R.id.tv_weather_tomorrow)
	TextView tv_weather_tomorrow;
	// 天气后天
	@Bind(R.id.tv_date_after_tommorrow)
	TextView tv_date_after_tommorrow;
	@Bind(R.id.iv_weather_after_tommorrow)
	ImageView iv_weather_after_tommorrow;
	@Bind(R.id.tv_temperature_after_tommorrow)
	TextView tv_temperature_after_tommorrow;
	@Bind(R.id.tv_weather_after_tommorrow)
	TextView tv_weather_after_tommorrow;

	private final String WEATHER_URL_BASE = "http://php.weather.sina.com.cn/iframe/index/w_cl.php?code=js&day=2&city=";
	private final String WEATHER_URL_DAYS = "&dfc=";
	/**
	 * Fallback toast text, used by every result case of handler when the reply carries no readable
	 * "reponse" text.
	 */
	private final String UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE = "上传头像失败！";
	
	
	/**
	 * Supplies the tomorrow and day-after date labels in todayParse; today's label is formatted
	 * locally.
	 */
	private DateUtil dateUtil = new DateUtil();
	private String needDays = "3";
	private String city = ""; // 获取城市名称
	
	/**
	 * Built once in initView and used in onResume to load the user's head image; it must exist
	 * before onResume runs.
	 */
	private DisplayImageOptions  options;

	/**
	 * Request codes route each result in onActivityResult; CITY_CHOICE, PHOTO_PIC, TAKE_PICTURE
	 * and PHOTO_REQUEST_CUT must stay distinct.
	 */
	public static final int CITY_CHOICE = 1;

	private String path = "";// 拍照保存地址

	private static final int TAKE_PICTURE = 15;// 拍照

	/**
	 * The camera writes here at the external storage root in photo(), and the TAKE_PICTURE result
	 * reads the same name back, so both sides must agree.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";// 相机相册图片保存到sd卡地址

	private static final int PHOTO_PIC = 11;
	
	private static final int PHOTO_REQUEST_CUT = 16;// 结果

	/**
	 * Static, so the parsed forecast is shared by every instance of this fragment and outlives the
	 * view. Entries are positional: index 0 is today, 1 tomorrow, 2 the day after.
	 */
	private static ArrayList<WeatherEntity> weatherList = new ArrayList<WeatherEntity>();
	
	/**
	 * Stays empty unless a tagged request is sent; onStop only cancels when it is non-empty.
	 */
	private String requestTag = "";
	
	 /* 头像名称 */  
    private String newName = "image.jpg";  
	
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_person_center, null);
	}

	@Override
	public void initView(View currentView) {
		// Views must be bound before the listeners in initListener or any text updates in initData
		// touch them.
		ButterKnife.bind(this, currentView);

		// 初始化UIL:
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_argticul_default)
				// 加载图片过程中显示的图片
				.showImageForEmptyUri(R.drawable.img_argticul_default)// 设置图片Uri为空或图片损坏时显示的图片
				.showImageOnFail(R.drawable.img_argticul_default) // 设置图片加载或解码过程中发生错误时显示的图片
				.resetViewBeforeLoading().delayBeforeLoading(1000)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory().cacheOnDisc()
				// 设置下载的图片是否缓存在SD卡上(空间小的话慎用)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new android.os.Handler()).build();
		
		 // Clears the shared picker list and resets Constant.PIC_MAX_NUM to 1 and Bimp.max to 0.
		 // This runs only when the list holds items; an empty or null list is left alone.
		 if(Bimp.drr != null){
			 if(Bimp.drr.size() > 0){
				 Bimp.drr.clear();
				 Constant.PIC_MAX_NUM = 1;
				 Bimp.max = 0;
			 }
		 }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued requests carrying this tag, so a reply does not arrive after the screen
		// has stopped.
		if(!"".equals(requestTag)){
			MyApplication.getHttpQueues().cancelAll(requestTag);  
		}
	}

	@Override
	public void startRequest(int taskId) {
		
		super.startRequest(taskId);
	}
	
	@Override
	public void succeed(int taskId, JSONObject jObject) {
		
		super.succeed(taskId, jObject);
		
	}
	
	@Override
	public void failed(int taskId, JSONObject jObject) {
		
		
		super.failed(taskId, jObject);
	}
	
	@Override
	public void exceptioned(int taskId, String msg) {
		

		super.exceptioned(taskId, msg);
		
		// Only the image-upload task gets a toast here; other task ids fall through to the base
		// class's handling alone.
		if(taskId == TaskConstant.TASK_UPLOAD_IMAGE){
			ToastUtils.shows("上传失败");
		}
		
	}
	
	
	@Override
	public void initData() {

		// Draws cached city and weather first, so the screen is filled before any live lookup
		// finishes.
		getLocalWeaher();
		

		// The saved city wins; the location helper's last city is only the default. If both are
		// empty, a live location lookup starts instead.
		String locationCity = SharePreferenceUtil.getInstance().getString("current_city_name", BDLocationUtil.getInstance().getCity());
		tv_city.setText(locationCity);
		if (StringUtils.StringIsEmpty(locationCity)) {
			// 尝试定位一下显示给用户

			// 启动定位
			BDLocationUtil.getInstance().startLocation(fatherActivity.getApplicationContext(),
					new BDLocationInterface() {
						@Override
						public void doLocation(BDLocation loaction) {
							// Runs in the location callback, which can fire after initData has
							// returned, so the UI update happens from here.
							city = loaction.getCity();

							String oldCity = BDLocationUtil.getInstance()
									.getCity();

							// A toast appears only when neither the previous city nor the new one
							// is known. Otherwise the helper's city is overwritten even if the new
							// value is empty.
							if (StringUtils.StringIsEmpty(oldCity) && StringUtils.StringIsEmpty(city)) {
								Toast.makeText(fatherActivity, "定位失败，请重新进入获取当前城市", Toast.LENGTH_SHORT).show();
							} else {
								BDLocationUtil.getInstance().updateCity(city);

								// The weather is refreshed only when no previous city existed or
								// the city has changed (case-insensitive), which avoids a repeat
								// query for the same place.
								if (StringUtils.StringIsEmpty(oldCity) || !oldCity.equalsIgnoreCase(city)) {
									// 存在的话需要改变当前城市时，更新UI界面
									// 前提定位成功
									BDLocationUtil.getInstance().updateLocationState(true);

									updateCity(city);
								}
							}

						}
					});

		} else {

			updateCity(locationCity);
		}
	}

	@Override
	public void initListener() {
		ll_my_expert.setOnClickListener(this);
		ll_my_address.setOnClickListener(this);
		ll_my_order.setOnClickListener(this);
		ll_my_top_right.setOnClickListener(this);
		iv_user_head.setOnClickListener(this);
		ll_my_about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Head image, expert, order and address all require login and send the user to login
		// otherwise. City choice and About open without a login check.
		switch (v.getId()) {
		case R.id.iv_user_head: // 设置头像
			// 判断用户是否登陆
			if (UserInfoUtil.isLogin(fatherActivity)) {
				
				 if(Bimp.drr != null){
					 if(Bimp.drr.size() > 0){
						 Bimp.drr.clear();
						 Constant.PIC_MAX_NUM = 1;
						 Bimp.max = 0;
					 }
				 }
				 
				// The dialog's top button calls photo() for the camera and its center button opens
				// the gallery; both later end in cutImage.
				DialogUtil.getInstance(this.getActivity()).showDialogPhoto(
						new MyDialogPhotoListener());

			} else {
				goToLogin();
			}

			break;
		case R.id.ll_my_top_right: // 点击切换城市
			// Uses startActivityForResult so the picked city comes back to the CITY_CHOICE branch
			// of onActivityResult.
			Intent my_city = new Intent(this.fatherActivity, CityActivity.class);
			startActivityForResult(my_city, CITY_CHOICE);
			break;
		case R.id.ll_my_expert: // 我的专家
			if (UserInfoUtil.isLogin(getActivity())) {
				Intent my_expert = new Intent(fatherActivity,
						MyExpertActivity.class);
				startActivity(my_expert);
			} else {
				goToLogin();
			}
			break;
		case R.id.ll_my_order: // 预约订单
			if (UserInfoUtil.isLogin(getActivity())) {
				Intent my_order = new Intent(fatherActivity,
						MyOrderActivity.class);
				startActivity(my_order);
			} else {
				goToLogin();
			}
			break;
		case R.id.ll_my_address: // 地址管理
			if (UserInfoUtil.isLogin(getActivity())) {
				Intent my_address = new Intent(fatherActivity,
						MyAddressActivity.class);
				startActivity(my_address);
			} else {
				goToLogin();
			}
			break;
			
		case R.id.ll_my_about:
			Intent aboutUs = new Intent(getActivity(), AboutActivity.class);
			startActivity(aboutUs);
			
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		return false;
	}

	/** 拍照 **/
	public void photo() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// With storage mounted, the camera writes the full-size photo to the temp file.
			// Without it, no output is set and the TAKE_PICTURE branch only shows a "no image"
			// toast.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/** 函数返回 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CITY_CHOICE: // 城市选择

			// The try also covers a result with no intent, such as a cancelled pick, since data is
			// read without a null check.
			try {
				String cityName = data.getStringExtra("city");
				if (!StringUtils.StringIsEmpty(cityName)) {
					
					// Set before updateCity so that the onResume that follows does not redraw the
					// old list while the new query is still running.
					isUpdateWeather = true;
					
					SharePreferenceUtil.getInstance().setString(
							"current_city_name", cityName);
					
					updateCity(cityName);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_PIC:

			// A cancelled gallery pick returns a null intent, so nothing is cropped.
			if (data != null) {
				Uri uri = data.getData();
				cutImage(uri);

			}
			break;
		case TAKE_PICTURE:

			// Any result other than OK is treated as a cancelled shot and ends the branch before
			// the temp file is read.
			if (resultCode != Activity.RESULT_OK) {
				break; // 取消拍照
			}
			if (hasSdcard()) {
                File tempFile = new File(
                        Environment.getExternalStorageDirectory(),
                        PHOTO_FILE_NAME);
                cutImage(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(fatherActivity, "没有找到图片", Toast.LENGTH_SHORT)
                        .show();
            }
			
			break;
		case PHOTO_REQUEST_CUT:// 结果
			try {
				// The cropped bitmap arrives as the "data" extra because cutImage sets return-data
				// to true.
				Bitmap bitmap = data.getParcelableExtra("data");
				
				iv_user_head.setImageBitmap(bitmap);
				
				// saveFile is given the files dir and the name, and the next line reads the same
				// image back from its image subfolder. The two paths must stay in step.
				BitmaptTools.saveFile(bitmap, "HeadIcon.png", fatherActivity
						.getFilesDir().getAbsolutePath()); // 保存在应用目录 /image/图片名称
				// 获取刚刚保存的图片上传服务器
				File file = new File(fatherActivity.getFilesDir().getAbsolutePath()+ "/image/HeadIcon.png");
				// Nothing is uploaded unless the saved file is really there.
				if (file.exists()) {
					
					// The user's key goes in the query string, which ties the upload to the
					// logged-in account.
					String keyStr = UserInfoUtil.getUserInfo(getActivity()).getKey();
					
					String actionUrl = "https://www.agri-service.example/farm-webapi/web/api/sys/changeUserPic.do?key=" +keyStr;
					
					HttpService.uploadFile(actionUrl, file, new UploadFileIml() {
						
						@Override
						public void startUpload() {
							
							// what 1 makes handler show the "uploading" dialog. The later cases
							// dismiss it.
							msg.what = 1;
							handler.handleMessage(msg);
							
						}
						
						@Override
						public void uploadSuccessfully(String result) {
							
							// msg is reused: a reply without a status ends as an exception, not
							// as startUpload's case or with an earlier reply's text.
							msg.what = 3;
							msg.setData(new Bundle());
							try {

								
								if (!StringUtils.StringIsEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result.toString());

									// A reply without "status", or with an empty one, leaves msg
									// as the exception case 3 set above.
									if (jsonObject.has("status")) {
										String responceCode = jsonObject.getString("status");
										if (!StringUtils.StringIsEmpty(responceCode)) {
											
											String resultDetail = jsonObject.getString("detail");
											
											Bundle bundle = new Bundle();
											bundle.putCharSequence("reponse", resultDetail);

											// Status "0" is success: the returned image URL is
											// saved under "userPic", and the detail text is passed
											// on for the toast. "-99" maps to case -99, which
											// sends the user to login; any other status maps to
											// case 2.
											if (responceCode.equalsIgnoreCase("0")) {
												String headIconUrl = jsonObject.getString("data");

												SharePreferenceUtil.getInstance(fatherActivity).setString("userPic",headIconUrl);
												
												msg.what = 0;
												msg.setData(bundle);
											} else if(responceCode.equalsIgnoreCase("-99")) {
												msg.what = -99;
											} else {
												msg.what = 2;
											}

										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
								
								// A reply that is not JSON, or that lacks "detail" or "data", ends
								// here as case 3.
								msg.what = 3;
							}
							
							// handleMessage is called directly instead of through sendMessage, so
							// the switch runs on whatever thread invoked this callback.
							handler.handleMessage(msg);

						}
						
						@Override
						public void uploadFailure(String result) {
							SystemPrint.e(result);
							Bundle bundle = new Bundle();
							bundle.putCharSequence("reponse", result);
							msg.setData(bundle);
							// what 4 marks a failed request; the raw failure text is shown as the
							// toast when it is non-empty.
							msg.what = 4;
							handler.handleMessage(msg);
						}
					});
				} else {

					Toast.makeText(fatherActivity, "图片不存在", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * One Message is shared by all upload callbacks; each callback sets what, and sometimes data,
	 * before handing it to handler.
	 */
	private Message msg = new Message();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Read before the switch so every case can use the text; it stays empty when the
			// message has no bundle.
			Bundle data = msg.getData();
			String reponse = "";
			if(data != null){
				reponse = data.getString("reponse");
			}
		
			
			switch (msg.what) {
			//正在上传中。。
			case 1:
				
				showDialog("上传中...");
				
				break;
				
			case 0: // 上传成功
				
				dimissDialog();
				if (!StringUtils.StringIsEmpty(reponse)) {
					Toast.makeText(fatherActivity, reponse, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fatherActivity, UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE, Toast.LENGTH_SHORT).show();
				}
				
				
				break;

			case 2: // 上传失败
				
				dimissDialog();
				if (!StringUtils.StringIsEmpty(reponse)) {
					Toast.makeText(fatherActivity, reponse, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fatherActivity, UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 3:  //异常
				
				dimissDialog();
				if (!StringUtils.StringIsEmpty(reponse)) {
					Toast.makeText(fatherActivity, reponse, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fatherActivity, UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case 4:  //接口访问失败
				dimissDialog();
				if (!StringUtils.StringIsEmpty(reponse)) {
					Toast.makeText(fatherActivity, reponse, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fatherActivity, UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE, Toast.LENGTH_SHORT).show();
				}
				break;
				
			case -99:
				
				dimissDialog();
                if(!StringUtils.StringIsEmpty(reponse)){
                    Toast.makeText(fatherActivity,reponse, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(fatherActivity, UPLOAD_HEAD_ICON_EXCEPTION_MESSAGE,Toast.LENGTH_SHORT).show();
                }

				goToLogin();
				break;
			}
		}
	};

	/**
	 * 检查是否存在SDCard
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		// Only the fully mounted state counts; read-only or missing storage returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Each call starts a new QueryAsyncTask. The forecast shown is whichever task's onPostExecute
	 * runs last.
	 */
	private void updateCity(String city) {
		tv_city.setText(city);
		// 更新天气

		QueryAsyncTask asyncTask = new QueryAsyncTask();
		asyncTask.execute(city);
	}

	// 天气 动态ui
	@SuppressLint("SimpleDateFormat")
	private void todayParse(String weather, int day) {
		// Quotes are stripped, then each comma field is matched by prefix. For example "t1:28"
		// becomes a high of "28℃" and "t2:19" a low of "19℃", while for an "s1:" field the text
		// from the fifth character onward becomes the weather. Empty fields from leading commas
		// match nothing.
		String[] tempArr = weather.replace("'", "").split(",");

		String lowTemperature = "";// 最低气温
		String highTemperature = "";// 最高气温
		String daytemperature = "";// 晚间气温
		String tq = "";// 天气

		if (tempArr.length > 0) {
			for (int i = 0; i < tempArr.length; i++) {
				if (tempArr[i].indexOf("t1:") != -1) {
					highTemperature = tempArr[i].substring(3, tempArr[i].length())
							+ "℃";
				} else if (tempArr[i].indexOf("t2:") != -1) {
					lowTemperature = tempArr[i].substring(3, tempArr[i].length())
							+ "℃";
				} else if (tempArr[i].indexOf("d1:") != -1) {
					daytemperature = tempArr[i].substring(3, tempArr[i].length());
				} else if (tempArr[i].indexOf("s1:") != -1) {
					tq = tempArr[i].substring(4, tempArr[i].length());
				}
			}
			
			String date = "";
			// day 0 is formatted here as month and day from the clock. Days 1 and 2 come from
			// dateUtil; any other value leaves the date empty.
			switch (day) {
			case 0:
				SimpleDateFormat formatter = new SimpleDateFormat ("MM月dd日");
				Date curDate =  new Date(System.currentTimeMillis());//获取当前时间    
				 date = formatter.format(curDate);  
				
				break;
			case 1:
				date = dateUtil.getTomoDate();
				break;
			case 2:
				date = dateUtil.getTheDayDate();
				break;
			}

			WeatherEntity weatherEntity = new WeatherEntity(lowTemperature,
					highTemperature, tq, date);

			// Appends and does not replace, so callers clear weatherList first and pass days 0, 1
			// and 2 in order to keep the indices aligned.
			weatherList.add(weatherEntity);
		} 
	}

	public void upDateWeater() {
		// Reads indices 0, 1 and 2 as today, tomorrow and the day after. The callers here invoke
		// it only after three todayParse calls, or from onResume on the list left by them.
		if (weatherList != null && weatherList.size() > 0) {

			// Today's slot shows a fixed label rather than the stored date; the other two slots
			// use their entry's date.
			tv_date_today.setText("今天");

			int resoid = imageResoId(weatherList.get(0).getWeather());
			iv_weather_today.setImageResource(resoid);

			tv_temperature_today.setText(weatherList.get(0).getLowTemperature()
					+ "~" + weatherList.get(0).getHighTemperature());
			tv_weather_today.setText(weatherList.get(0).getWeather());

			tv_date_tomorrow.setText(weatherList.get(1).getDate());
			int resoidTomw = imageResoId(weatherList.get(1).getWeather());
			iv_weather_tomorrow.setImageResource(resoidTomw);
			tv_temperature_tomorrow.setText(weatherList.get(1)
					.getLowTemperature()
					+ "~" + weatherList.get(1).getHighTemperature());
			tv_weather_tomorrow.setText(weatherList.get(1).getWeather());

			tv_date_after_tommorrow.setText(weatherList.get(2).getDate());
			int resoAftInt = imageResoId(weatherList.get(2).getWeather());
			iv_weather_after_tommorrow.setImageResource(resoAftInt);
			tv_temperature_after_tommorrow.setText(weatherList.get(2)
					.getLowTemperature()
					+ "~" + weatherList.get(2).getHighTemperature());
			tv_weather_after_tommorrow.setText(weatherList.get(2).getWeather());

		} 
	}
	
	
	/**
	 * Set when a new city is picked and cleared by the next onResume. It skips exactly one redraw
	 * of the old list.
	 */
	private boolean isUpdateWeather = false;

	@Override
	public void onResume() {
		super.onResume();

		// 动态设置当前城市

		String initCity = SharePreferenceUtil.getInstance().getString(
				"current_city_name", "");

		// An empty saved city empties the shared forecast, so upDateWeater draws nothing on a
		// later resume.
		if (!StringUtils.StringIsEmpty(initCity)) {
			tv_city.setText(initCity);
			if (!isUpdateWeather) {
				upDateWeater();
			} else {
				isUpdateWeather = false;
			}
			
		} else {
			weatherList.clear();
		}

		// 更新用户头像和姓名
		if (UserInfoUtil.isLogin(fatherActivity)) {
			// Name, phone and image URL are read fresh on every resume, so a change made
			// elsewhere, such as a new "userPic", shows on return.
			LoginUserEntity loginUserEntity = UserInfoUtil
					.getUserInfo(fatherActivity);
			tv_user_name.setText(loginUserEntity.getUsername());
			tv_user_phone.setText(loginUserEntity.getPhone());

			// 设置头像
			SystemPrint.println("头像:", loginUserEntity.getUserPic());

			// Loading uses options from initView, so the default drawable shows while loading, for
			// an empty URL and on failure. The listener callbacks take no action.
			ImageLoader.getInstance().displayImage(
					loginUserEntity.getUserPic(), iv_user_head, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		} else {
			// When logged out, the image drawable is removed and the default picture is set as the
			// background, so no earlier user's picture stays visible.
			tv_user_name.setText("未登陆");
			tv_user_phone.setText("");
			// 设置默认头像
			iv_user_head.setImageDrawable(null);
			iv_user_head.setBackgroundResource(R.drawable.img_argticul_default);
		}
	}

	@Override
	public void onPause() {
		// Saves the label's text even when it is empty, which makes onResume clear the forecast
		// next time.
		super.onPause();
		// 保存当前城市
		SharePreferenceUtil.getInstance().setString("current_city_name",
				tv_city.getText().toString());
	}
	
	
	 /** 
     * 修剪相片   
     * 
     * @param uri 
     */  
    private void cutImage(Uri uri) {  
        // Asks a crop activity for a square (1:1) cut scaled to 250 by 250 pixels. The result goes
        // to the PHOTO_REQUEST_CUT branch.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        // 设置数据和类型  
        intent.setDataAndType(uri, "image/*");  
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 250);  
        intent.putExtra("outputY", 250);  
        intent.putExtra("outputFormat", "JPEG");// 返回格式  
  
        intent.putExtra("noFaceDetection", true);  
        // With return-data set, the bitmap comes back inside the result intent, not as a file; the
        // PHOTO_REQUEST_CUT branch depends on this.
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTO_REQUEST_CUT);  
  
    }  
	
	@SuppressWarnings("unused")
	private void volleyPostPic(String imgurl) {
		
		requestTag = "volley_post";

		 Map<String, String> map = new HashMap<String, String>();
	     String userId = UserInfoUtil.getUserInfo(getActivity()).getKey();
	     
	     String json="";

	     json = BitmaptTools.bitmapToBase(BitmaptTools.compressImageFromFile(imgurl));

	     
	   	String urlBase = "https://www.agri-service.example/farm-webapi/web/api/sys/changeUserPic.do";
	   	String keyStr = UserInfoUtil.getUserInfo(getActivity()).getKey();
	   	String actionUrl = urlBase + "?key=" +keyStr;
	    
	    // 不在日志中输出用户key
	    SystemPrint.println("网络地址111:", urlBase);
	    
	    
		Map<String, String> params = new HashMap<String, String>();  
	      
	     params.put("title", "strParamValue");    
	     params.put("remark", "strParamValue");    
	     params.put("usemame", "strParamValue");    
	     params.put("usertel", "strParamValue");  
	     params.put("eventime","strParamValue");  
	     params.put("evenaddress", "strParamValue");  
	     params.put("addtime","strParamValue");  
	     params.put("edittime","strParamValue");  
	     params.put("muploadid","strParamValue");  
	   
	      
	     Map<String, File> files = new HashMap<String, File>();  
	      
	     files.put("imgurl", new File(imgurl)); 
	      
	     new HttpFileAsyncController(getActivity(), this, actionUrl, params, files,TaskConstant.TASK_UPLOAD_IMAGE, "json").execute();
	      
	    
		
	}
	
	 
    /**
     * Receives the photo dialog's buttons: top runs the camera, center opens the gallery, and the
     * other two do nothing.
     */
    class MyDialogPhotoListener implements DialogUtil.DialogButtomCallBack {

		@Override
		public void onTopButtonClick() {
			
			photo();
		}

		@Override
		public void onButtomClick() {
			
		}

		@Override
		public void onCenterButtonClick() {
			
			// 打开图库选择图片
            Intent intent = new Intent(Intent.ACTION_PICK);  
            // Any image type may be picked; the chosen Uri comes back to the PHOTO_PIC branch and
            // is then cropped.
            intent.setType("image/*");  
            startActivityForResult(intent, PHOTO_PIC); 
		}

		@Override
		public void onCenter2ButtomClick() {
			
		}
    }
    

	/**
	 * Rebuilds the forecast from the raw text saved by QueryAsyncTask, so the last known weather
	 * shows before a live query returns.
	 */
	public void getLocalWeaher() {
		String localCity = SharePreferenceUtil.getInstance().getString(
				"current_city_name", "");
		
		String localWeather = SharePreferenceUtil.getInstance().getString(
				"weather_city", "");
		
		if (!StringUtils.isBlank(localCity)) {
			// 缓存有则使用缓存 刷新页面，同时更新不影响体验
			tv_city.setText(localCity);
		}
		if (!StringUtils.isBlank(localWeather)) {
			// "weather_city" is written only after onPostExecute has checked that the text splits
			// into more than one ';' section, so index 1 is present.
			String weatherSection = localWeather.split(";")[1];
			if (weatherSection.split("=").length > 1) {
				String weatherData = weatherSection.split("=")[1];

				// Drops the first and last character and splits on '}'. For example
				// "[{x},{y},{z}]" becomes "{x},{y},{z}" and then ["{x", ",{y", ",{z"]. Three parts
				// pass the check below; fewer leave the list as it is.
				String[] resultArr = weatherData.substring(1,
						weatherData.length() - 1).split("\\}");

				if (resultArr.length > 2) {
					weatherList.clear();
					todayParse(resultArr[0], 0);
					todayParse(resultArr[1], 1);
					todayParse(resultArr[2], 2);
					upDateWeater();
				}
			} else {
				// A section with no '=' value means no forecast for that city: the list is cleared
				// and a toast is shown.
				weatherList.clear();
				ToastUtils.show(fatherActivity, "没有该城市相关天气情况!",Toast.LENGTH_SHORT);
			}
		}
	}

	// 解析天气 获取图片资源ID
	public int imageResoId(String weather) {
		// Defaults to s_2 when no keyword matches. Pairs are tested before single words, so "多云转晴"
		// hits the first pair (s_1) before the plain "晴" branch.
		int resoid = R.drawable.s_2;

		if ((weather.indexOf("多云") != -1) && (weather.indexOf("晴") != -1)) {
			resoid = R.drawable.s_1;
		} else if ((weather.indexOf("多云") != -1)
				&& (weather.indexOf("阴") != -1)) {
			resoid = R.drawable.s_2;
		} else if ((weather.indexOf("阴") != -1)
				&& (weather.indexOf("雨") != -1)) {
			resoid = R.drawable.s_3;
		} else if ((weather.indexOf("晴") != -1)
				&& (weather.indexOf("雨") != -1)) {
			resoid = R.drawable.s_12;
		} else if ((weather.indexOf("晴") != -1)
				&& (weather.indexOf("雾") != -1)) {
			resoid = R.drawable.s_12;
		} else if ((weather.indexOf("晴") != -1)) {
			resoid = R.drawable.s_13;
		} else if ((weather.indexOf("多云") != -1)) {
			resoid = R.drawable.s_2;
		} else if ((weather.indexOf("雷阵雨") != -1)) {
			// "雷阵雨" is tested before "阵雨" because the latter is a substring of it; swapping them
			// would send thunderstorms to s_3.
			resoid = R.drawable.s_7;
		} else if ((weather.indexOf("阵雨") != -1)) {
			resoid = R.drawable.s_3;
		} else if ((weather.indexOf("小雨") != -1)) {
			resoid = R.drawable.s_3;
		} else if ((weather.indexOf("中雨") != -1)) {
			resoid = R.drawable.s_4;
		} else if ((weather.indexOf("大雨") != -1)) {
			resoid = R.drawable.s_5;
		} else if ((weather.indexOf("暴雨") != -1)) {
			resoid = R.drawable.s_5;
		} else if ((weather.indexOf("冰雹") != -1)) {
			resoid = R.drawable.s_6;
		} else if ((weather.indexOf("小雪") != -1)) {
			resoid = R.drawable.s_8;
		} else if ((weather.indexOf("中雪") != -1)) {
			resoid = R.drawable.s_9;
		} else if ((weather.indexOf("大雪") != -1)) {
			resoid = R.drawable.s_10;
		} else if ((weather.indexOf("暴雪") != -1)) {
			resoid = R.drawable.s_10;
		} else if ((weather.indexOf("扬沙") != -1)) {
			resoid = R.drawable.s_11;
		} else if ((weather.indexOf("沙尘") != -1)) {
			resoid = R.drawable.s_11;
		} else if ((weather.indexOf("雾") != -1)) {
			resoid = R.drawable.s_12;
		}
		// Only the first matching branch counts, so inserting a new keyword changes results for
		// every text that also contains an earlier one.
		return resoid;
	}

	

	// 得到天气预报
	@SuppressWarnings("rawtypes")
	class QueryAsyncTask extends AsyncTask {

		/**
		 * Runs off the main thread. It takes the city as params[0] and returns the raw forecast
		 * text, or "" when the fetch throws.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			String city = (String) params[0];

			String weather = "";

			int isHave = city.toString().indexOf("市");

			try {
				// A "市" after the first character cuts the name at its first "市", so "杭州市" is
				// queried as "杭州". A "市" at index 0 keeps the full name.
				if (isHave > 0) {
					weather = HttpService.getWeather(city.toString().split(
							"市")[0]);
				} else {
					weather = HttpService.getWeather(city.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			return weather;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {

				// Runs on the main thread, so views can be updated. Null, an exception's "", or
				// text without a ';' section all clear the list and leave the previous cache
				// alone.
				if (result != null) {
					String weatherResult = (String) result;
					if (weatherResult.split(";").length > 1) {
						
						// 保存
						SharePreferenceUtil.getInstance().setString("weather_city", weatherResult);
						
						// The raw reply is saved before parsing, which lets getLocalWeaher rebuild
						// the same three entries on the next start.
						String weatherSection = weatherResult.split(";")[1];

						if (weatherSection.split("=").length > 1) {
							String weatherData = weatherSection.split("=")[1];

							String[] resultArr = weatherData.substring(1,
									weatherData.length() - 1)
									.split("\\}");

							// Parsing, the index-0 to 2 order and the redraw match getLocalWeaher
							// exactly; a change to the reply format must be made in both places.
							if (resultArr.length > 2) {
								weatherList.clear();
								todayParse(resultArr[0], 0);
								todayParse(resultArr[1], 1);
								todayParse(resultArr[2], 2);
								upDateWeater();
							}
						} else {
							weatherList.clear();
						}

					} else {
						weatherList.clear();
					}
				} else {
					weatherList.clear();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
