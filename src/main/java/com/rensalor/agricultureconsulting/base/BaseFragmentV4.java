/*
 * Provides a base fragment that measures the screen, then has subclasses build their screen
 * through four abstract hooks called in a fixed order from onCreateView. It also manages one
 * loading dialog held in the shared dialog field, which showDialog creates and dimissDialog tears
 * down. As the request listener, it dismisses that dialog on failure or exception but does nothing
 * on start or success, so subclasses handle those. Helpers toggle an empty-data placeholder and
 * open the login screen.
 */
package com.rensalor.agricultureconsulting.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rensalor.agricultureconsulting.LoginActivity;
import com.rensalor.agricultureconsulting.R;
import com.rensalor.agricultureconsulting.network.HttpRequestCallBack;
import com.rensalor.agricultureconsulting.util.Util;

import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：Fragment的基类 完成了基础控件的加载
 */
public abstract class BaseFragmentV4 extends Fragment implements
		View.OnKeyListener, HttpRequestCallBack {
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	public Activity fatherActivity;
	public int phoneWidth;
	public View currentView;
	protected Dialog dialog = null;
	private AnimationDrawable animationDrawable;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onCreateView reads fatherActivity, which works because onAttach always runs before it in
		// the fragment lifecycle.
		fatherActivity = getActivity();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	};

	@Override
	public void startRequest(int taskId) {

	}

	// 网络请求相应操作 需要在此类中进行dialog的判定 已经解析json等具体操作
	@Override
	public void succeed(int taskId, JSONObject jObject) {

	}

	@Override
	public void failed(int taskId, JSONObject jObject) {
		// Without this, a failed request would leave the loading dialog spinning; a subclass that
		// overrides this must call super or dismiss the dialog itself.
		dimissDialog();
	}

	@Override
	public void exceptioned(int taskId, String msg) {
	    dimissDialog();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fatherActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Width in pixels of the default display, measured again each time the view is created.
		phoneWidth = displayMetrics.widthPixels;
		// The order matters: initView gets the inflated view to find its widgets, initData can
		// then fill them, and initListener runs last.
		currentView = setContentView(inflater, container, savedInstanceState);
		initView(currentView);
		initData();
		initListener();
		return currentView;
	}

	public abstract View setContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public abstract void initView(View view);

	public abstract void initData();

	public abstract void initListener();

	// 显示dialog
	public void showDialog(String title) {
		// While a dialog is already showing, further calls are ignored, including the new title.
		if (dialog == null) {
			dialog = new Dialog(getActivity());

			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.loading_dialog, null);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(v);
			TextView loadingtitle = (TextView) v
					.findViewById(R.id.tv_loadingtitle);
			ImageView iv_anim = (ImageView) v.findViewById(R.id.iv_anim);
			// This cast needs the layout to give iv_anim an AnimationDrawable background, or it
			// throws ClassCastException.
			animationDrawable = (AnimationDrawable) iv_anim.getBackground();
			loadingtitle.setText(title);
			animationDrawable.start();
			dialog.show();
		}
	}

	// 关闭dialog
	public void dimissDialog() {
		// Calling this twice is harmless; clearing dialog lets the next showDialog build a fresh
		// one, and animationDrawable is set whenever dialog is.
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
	protected void showLayout(LinearLayout ll_or_nodata,List<?> datas,PullToRefreshListView pullToRefreshListView){
		// With no data the placeholder shows and only pull-from-start is allowed; with data both
		// directions are enabled, so pulling up to load more is only offered once items exist.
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
	protected void showLayout(LinearLayout ll_or_nodata,List<?> datas){
		if (Util.checkNull(datas)) {
			ll_or_nodata.setVisibility(View.VISIBLE);
		} else {
			ll_or_nodata.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 跳转到登陆界面
	 */
	protected void goToLogin(){
		Intent login = new Intent(fatherActivity,LoginActivity.class);
		// The extra "nofinish" carries 1; this fragment's activity stays open underneath the login
		// screen.
		login.putExtra("nofinish", 1);
		startActivity(login);
	}

}
