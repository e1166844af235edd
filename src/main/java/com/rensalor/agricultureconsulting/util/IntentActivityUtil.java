/*
 * Static helpers that build an explicit Intent for a target activity class and start it, differing
 * in flags, extras or whether a result is requested. Each returns true once the start call has
 * returned; an exception from startActivity propagates instead.
 */
package com.rensalor.agricultureconsulting.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentActivityUtil {
	
	
	/**
	 * 页面跳转
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean intentActivity(Context context,Class<?> clazz){
		Intent intent = new Intent(context, clazz);
		// FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the back stack once the user
		// leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		boolean flag = false;
		if (!flag) {
			context.startActivity(intent);
			flag=true;
		}
		return flag;
	}
	
	
	/**
	 * 页面跳转
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean intentActivitySetFlag(Context context,Class<?> clazz,int flag){
		Intent intent = new Intent(context, clazz);
		// The given flag replaces all existing intent flags rather than adding to them.
		intent.setFlags(flag);
		boolean flags = false;
		if (!flags) {
			context.startActivity(intent);
			flags=true;
		}
		return flags;
	}
	
	
	/**
	 * 页面跳转
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean recordIntentActivity(Context context,Class<?> clazz){
		Intent intent = new Intent(context, clazz);
		boolean flag = false;
		if (!flag) {
			context.startActivity(intent);
			flag=true;
		}
		return flag;
	}
	
	/**
	 * 页面跳转返回
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean intentActivityHasResult(Activity context,Class<?> clazz,int requestCode){
		Intent intent = new Intent(context, clazz);
		boolean flag = false;
		if (!flag) {
			// The result comes back to context's onActivityResult with this requestCode.
			context.startActivityForResult(intent,requestCode);
			flag=true;
		}
		return flag;
	}
	
	/**
	 * 页面跳转携带bundle类型参数
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean intentActivityHasBundle(Context context,Class<?> clazz,Bundle bundle){
		Intent intent = new Intent(context, clazz);
		// The receiver must read the Bundle with getBundleExtra("param").
		intent.putExtra("param", bundle);
		boolean flag = false;
		if (!flag) {
			context.startActivity(intent);
			flag=true;
		}
		return flag;
	}
}
