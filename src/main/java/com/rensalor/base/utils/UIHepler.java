/*
 * Shows a short Toast for the given message.
 */
package com.rensalor.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面提示
 */
public class UIHepler {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
