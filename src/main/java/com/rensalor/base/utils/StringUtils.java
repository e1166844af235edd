/*
 * Holds static checks for empty, blank and all-digit strings.
 */
package com.rensalor.base.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null 或 "" 为空（不去除空格）
	 */
	public static boolean StringIsEmpty(String str) {
		// This check does not trim, so " " is not empty here, while isBlank counts it as blank.
		return str == null || str.length() == 0;
	}

	/**
	 * null、"" 或只含空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 非空且全部为数字
	 */
	public static boolean isNumeric(String str) {
		if (StringIsEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isDigit also accepts non-ASCII digits, such as full-width ones. "12a" and
			// "" both give false.
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
