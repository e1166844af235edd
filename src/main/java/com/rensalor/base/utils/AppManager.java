/*
 * Keeps every registered Activity in one static stack so the app can finish them all at once and
 * then kill its own process.
 */
package com.rensalor.base.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	/**
	 * The stack is static, so it is shared by all callers, and activities stay in it until
	 * finishAllActivity clears it.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Activities that are already finishing are skipped, so finish is not called twice on
		// them.
		for (Activity activity : activityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing after the loop drops the references, so a later add starts from an empty stack.
		activityStack.clear();
	}

	/**
	 * 退出应用程序：结束所有Activity并结束进程
	 */
	public void appExit(Context context) {
		finishAllActivity();
		// The process is killed right after the finish calls, so the activities get no further
		// lifecycle callbacks; the context argument is not read.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
