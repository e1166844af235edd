/*
 * Unrelated static helpers: list emptiness, punctuation removal, formatting epoch milliseconds,
 * lenient integer parsing, and setting one compound drawable on a TextView.
 */
package com.rensalor.agricultureconsulting.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通用工具方法
 */
public class Util {

	// 特殊字符（英文与中文标点）
	private static final String SPECIAL_CHARS = "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？《》·]";

	/** null 或没有元素 */
	public static boolean checkNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 去掉特殊字符 */
	public static String stringFilter(String str) {
		if (str == null) {
			return "";
		}
		// The pattern is one character class, so every listed character is removed wherever it
		// appears, e.g. "a,b！c" becomes "abc".
		return str.replaceAll(SPECIAL_CHARS, "");
	}

	/** 毫秒时间按 pattern 格式化，如 "yyyy-MM-dd HH:mm" */
	public static String long2String(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** 不是整数时返回 defValue */
	public static int parseInt(String str, int defValue) {
		try {
			// Null input throws inside the try and yields defValue, as does " 12x"; " 42 " yields
			// 42 after trimming.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 给 TextView 设置一侧的图片：0 左，1 上，2 右，3 下
	 */
	public static void setDrawText(TextView textView, Drawable drawable, int side) {
		// setCompoundDrawables uses the bounds as set, so they are set to the intrinsic size
		// first; the other three sides are cleared, and a side outside 0–3 throws
		// ArrayIndexOutOfBoundsException.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		Drawable[] drawables = new Drawable[4];
		drawables[side] = drawable;
		textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
