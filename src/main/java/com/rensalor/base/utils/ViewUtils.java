/*
 * Sets a view visible or gone, doing nothing when the view is null.
 */
package com.rensalor.base.utils;

import android.view.View;

/**
 * 控件显示/隐藏
 */
public class ViewUtils {

	public static void setVisible(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public static void setGone(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
