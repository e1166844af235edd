/*
 * Holds the application context and its default SharedPreferences behind a static instance.
 * getInstance returns null until init has been called, which MyApplication does in onCreate.
 */
package com.rensalor.agricultureconsulting.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存应用上下文与默认 SharedPreferences
 */
public class DemoContext {
	private static DemoContext mDemoContext;
	private Context mContext;
	private SharedPreferences mPreferences;

	private DemoContext(Context context) {
		// The application context is stored, so keeping this object in a static field does not
		// keep the caller, such as an activity, alive.
		mContext = context.getApplicationContext();
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public static void init(Context context) {
		mDemoContext = new DemoContext(context);
	}

	public static DemoContext getInstance() {
		return mDemoContext;
	}

	public SharedPreferences getSharedPreferences() {
		return mPreferences;
	}
}
