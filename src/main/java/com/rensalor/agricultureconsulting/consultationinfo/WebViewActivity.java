/*
 * Shows a news, advert or user agreement page from the server in a progress web view, choosing
 * both the address and the title from the intent's type and id extras. initIntent must fill url
 * before initData loads it into the web view, and both rely on the views bound in setContentView.
 * The back key walks back through the web view's history and closes the screen only when no
 * earlier page exists. A Volley call can also fetch the news detail as JSON into mConsult, showing
 * a loading dialog while it waits.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.base.BaseTempleActivity;
import com.rensalor.agricultureconsulting.constant.Constant;
import com.rensalor.agricultureconsulting.constant.SystemPrint;
import com.rensalor.agricultureconsulting.model.ConsultItemEntity;
import com.rensalor.agricultureconsulting.network.volley.VolleyInterface;
import com.rensalor.agricultureconsulting.network.volley.VolleyRequest;
import com.rensalor.agricultureconsulting.util.ToastUtils;
import com.rensalor.agricultureconsulting.view.ProgressWebView;
import com.rensalor.base.utils.ViewUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class WebViewActivity extends BaseTempleActivity implements View.OnClickListener {

	@Bind(R.id.top_back)
	LinearLayout back;
	@Bind(R.id.top_title)
	TextView topTitle;
	@Bind(R.id.wv_news)
	ProgressWebView wv_news;
	private String url;
	private int mType;
	private int mId;
	private String requestTag="";
	/**
	 * Filled from the detail response's data object by Gson; it stays an empty entity until a
	 * detail request succeeds.
	 */
	private ConsultItemEntity mConsult = new ConsultItemEntity();
	private Gson mGson = new Gson();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_news_detail);
		// Binding right after setting the layout lets every later init step use the bound views.
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		ViewUtils.setVisible(back);
		WebSettings webSettings = wv_news.getSettings();
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 启用内置缩放装置
		webSettings.setBuiltInZoomControls(true);
		//设置缩放字体
		webSettings.setDefaultFontSize(20);
		// setAllowContentAccess exists only from API level 11 onward, so it is guarded by the SDK
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 设置可以访问内容
			webSettings.setAllowContentAccess(true);
		}

		// 设置支持DomStorage
		webSettings.setDomStorageEnabled(true);
		// 设置appcache
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(false);
		//支持多窗口
		webSettings.setSupportMultipleWindows(true);
		//支持图片显示
		webSettings.setBlockNetworkImage(false);
		CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
		
	}

	@Override
	public void initData() {
		wv_news.setHorizontalScrollBarEnabled(true);// 水平显示
		wv_news.setVerticalScrollBarEnabled(false); // 垂直不显示
		wv_news.getSettings().setJavaScriptEnabled(true);
		wv_news.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.startsWith("http://")) {  
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }  
			}
		});
		// url is null unless initIntent has already run.
		wv_news.loadUrl(url);
	}

	private void volleyGetConsultDetail() {
		requestTag = "volley_get";
		showDialog("加载中...");
		// Keys and values are parallel lists turned into arrays, so position i in each forms one
		// query pair; here the single pair is id with mId.
		ArrayList<String> paramentKeys = new ArrayList<String>();
		paramentKeys.add("id");

		ArrayList<String> paramentVaulues = new ArrayList<String>();
		paramentVaulues.add(String.valueOf(mId));
		VolleyRequest.RequestGet(WebViewActivity.this,
				"http://www.agri-news.example/farm-webapi/web/api/news/newsDetails.do", requestTag
				,paramentKeys.toArray(new String[paramentKeys.size()]),paramentVaulues.toArray(new String[paramentVaulues.size()]), new VolleyInterface() {

					@Override
					public void onMySuccess(String result) {
						SystemPrint.println("资讯详情11111", result);
						try {
							// The dialog is dismissed before any parsing, so it closes even when
							// the JSON reads below throw.
							dimissDialog();
							JSONObject json = new JSONObject(result);
							String status = json.getString("status");
							// Detail and data are read before the status check, so a response
							// lacking either throws and the exception is only printed.
							String detail = json.getString("detail");
							JSONObject data = json.getJSONObject("data");
							if(Constant.OK.equals(status)){
								mConsult = mGson.fromJson(data.toString(), ConsultItemEntity.class);
							}else if(Constant.FAIRULE.equals(status)){
								// When the server returns the failure status, its detail text is
								// shown to the user.
								ToastUtils.shows(detail);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onMyError(VolleyError error) {
						dimissDialog();
						ToastUtils.shows("加载失败");
					}
				});
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void initIntent() {
		// Both extras default to 0 when absent. Type 1 shows the advert with the given id, type 2
		// shows a fixed advert id as the user agreement, and any other type shows the news item;
		// for example, type 0 with id 42 loads the news detail address with 42 appended.
		mType = getIntent().getIntExtra("type", 0);
		mId = getIntent().getIntExtra("id", 0);
		if(mType == 1){
			url = "http://www.agri-news.example/farm-webapi/web/api/advert/advertDetails.do?id=" + mId;
			topTitle.setText("资讯详情");
		}else if(mType == 2){
			topTitle.setText("用户协议");
			url = "http://www.agri-news.example/farm-webapi/web/api/advert/advertDetails.do?id=17";
		}else{
			topTitle.setText("资讯详情");
			url = "http://www.agri-news.example/farm-webapi/web/api/news/newsDetails.do?id=" + mId;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here; other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// Steps back within the web view's history first and closes the activity only when no
		// earlier page exists.
		if (wv_news.canGoBack()) {
			wv_news.goBack();
		} else {
			finish();
		}
	}
    
}
