/*
 * Shows toasts through three entry points: show(String) uses the application Context that
 * getInstance stored, shows uses the application instance directly, and the three-argument show
 * uses the Context and duration the caller passes.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.widget.Toast;

import com.rensalor.agricultureconsulting.app.MyApplication;

/**
 * Toast 提示
 */
public class ToastUtils {

	private static ToastUtils instance = new ToastUtils();
	private Context mContext;

	private ToastUtils() {
	}

	public static ToastUtils getInstance(Context context) {
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	public void show(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/** 使用应用的 Context 短时间显示 */
	public static void shows(String msg) {
		Toast.makeText(MyApplication.getIntence(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
