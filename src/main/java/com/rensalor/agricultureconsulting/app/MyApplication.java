/*
 * Runs once per process when the app starts and sets up shared services: it keeps a static
 * reference to itself, creates one Volley request queue, configures the Universal Image Loader
 * singleton with default settings and initialises DemoContext. Other code then reaches these
 * through the static getters. The getters return null until onCreate has run.
 */
package com.rensalor.agricultureconsulting.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rensalor.agricultureconsulting.constant.DemoContext;

/**
 * 应用入口：保存实例，建立 Volley 请求队列，初始化图片加载
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private static RequestQueue queues;

	/* https 证书错误标志 */
	public boolean isSSLERROR = false;

	@Override
	public void onCreate() {
		// The services are created in this order before any activity starts, so screens can use
		// getHttpQueues(), ImageLoader and DemoContext.getInstance() from their own onCreate.
		super.onCreate();
		instance = this;
		queues = Volley.newRequestQueue(getApplicationContext());
		// Universal Image Loader refuses display calls until init has been given a configuration,
		// so this must run before any image is bound.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		DemoContext.init(this);
	}

	public static MyApplication getIntence() {
		return instance;
	}

	public static RequestQueue getHttpQueues() {
		return queues;
	}

	/** 当前进程名 */
	public static String getCurProcessName(Context context) {
		// Finds the running process whose pid equals this one and returns its name, or null when
		// the list is null or has no match.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return null;
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string rather than an exception.
			return "";
		}
	}
}
