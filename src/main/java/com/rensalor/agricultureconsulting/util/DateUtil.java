/*
 * Formats dates as text: the instance methods give tomorrow and the day after as month-day strings
 * in the device time zone, and a static method formats an epoch-millisecond value.
 */
package com.rensalor.agricultureconsulting.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日");

	/** 明天，如 "03月06日" */
	public String getTomoDate() {
		return getDateAfter(1);
	}

	/** 后天 */
	public String getTheDayDate() {
		return getDateAfter(2);
	}

	private String getDateAfter(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar rolls the month and year over, e.g. adding 1 to 31 December gives "01月01日".
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return dayFormat.format(calendar.getTime());
	}

	/** 毫秒时间转为 "yyyy-MM-dd HH:mm" */
	public static String longToTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
