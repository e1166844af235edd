/*
 * Eager singleton over one private SharedPreferences file. Each read and write looks the file up
 * again through the application instance instead of holding a Context, so it works with no
 * Activity around as long as the application object exists.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensalor.agricultureconsulting.app.MyApplication;

/**
 * 本地数据存储（一个 SharedPreferences 文件）
 */
public class SharePreferenceUtil {

	private static final String FILE_NAME = "agricultureconsulting";
	private static SharePreferenceUtil instance = new SharePreferenceUtil();

	private SharePreferenceUtil() {
	}

	public static SharePreferenceUtil getInstance() {
		return instance;
	}

	/** 总是使用应用的 Context（页面未挂上 Activity 时传入的可能为空） */
	public static SharePreferenceUtil getInstance(Context context) {
		return instance;
	}

	private SharedPreferences getPreferences() {
		return MyApplication.getIntence().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void setString(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a following get
		// sees the new value, but disk errors are not reported.
		getPreferences().edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}
}
