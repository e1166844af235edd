/*
 * Counts down and formats the remaining time for the subclass's onTickCallBackTo as seconds only,
 * minutes and seconds, or hours and minutes, chosen by strShow ("秒", "ms" or "hm"). Alongside the
 * text, each tick reports a flag that turns true once two minutes or less remain and then stays
 * true. Once one minute or less remains, it speeds ticks up to every 500 ms by rewriting the
 * interval field the framework timer uses to schedule them.
 */
package com.rensalor.agricultureconsulting.util;

import android.os.CountDownTimer;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class CustomCountDownTimer extends CountDownTimer {
	/** 2分钟时设置变色*/
	private static final long TIME_FLASH = 2*60*1000;
	/**1分钟时修改倒计时的速度*/
	private static final long TIME_CHANGE_SPEED = 60*1000;
	/**1分钟后的回调间隔*/
	private static final long CALLBACK_SPEED = 500;
	private String strShow;
	private boolean changeColor=false;
	private boolean hasChangedColor=false;
	private boolean hasChangedSpeed=false;
	public CustomCountDownTimer(long millisInFuture, long countDownInterval, String strShow) {
		super(millisInFuture,countDownInterval);
		this.strShow = strShow;
	}
	@Override
	public void onTick(long millisUntilFinished) {
		long hh = millisUntilFinished/(60*60*1000);
		String strMinuteOfHour = "";
		// Minutes within the hour, used by the hm format. For example, 5,400,000 ms gives hh 1 and
		// minuteOfHour 30.
		long minuteOfHour = millisUntilFinished/(60*1000)%60;
		if(minuteOfHour < 10){
			strMinuteOfHour = "0" + minuteOfHour;
		}else{
			strMinuteOfHour = minuteOfHour+"";
		}
		String strmm = "";
		// Total minutes, not minutes within the hour, so 5,400,000 ms gives "90" in the ms format.
		long mm = millisUntilFinished/(60*1000);
		if(mm < 10){
			strmm = "0" + mm;
		}else{
			strmm = mm+"";
		}
		String strss = "";
		long ss = millisUntilFinished/1000%60;
		if(ss < 10){
			strss = "0"+ss;
		}else{
			strss = ss+"";
		}
		String strTime = null;
		// Any other strShow leaves strTime null, and it is passed on as null.
		if (strShow.equals("秒")) {
			strTime = strss + "秒";
		}else if(strShow.equals("ms")){
			strTime = "<html>剩余 <font size=\"3\" color=\"#F65C00\">" + strmm+"</font> 分 <font size=\"3\" color=\"#F65C00\">"+strss+"</font> 秒</html>";
		}else if(strShow.equals("hm")){
			strTime = "<html>剩余 <font size=\"3\" color=\"#F65C00\">" + hh + "</font> 小时 <font size=\"3\" color=\"#F65C00\">" + strMinuteOfHour+"</font> 分</html>";
		}
		
		if (millisUntilFinished<=TIME_FLASH&&!hasChangedColor) {
			changeColor=true;
			hasChangedColor=true;
		}
		// hasChangedSpeed makes the reflective change run once; after it, ticks arrive every
		// CALLBACK_SPEED ms.
		if (!hasChangedSpeed) {
			if (millisUntilFinished<=TIME_CHANGE_SPEED) {
				changeCountdownInterval(CALLBACK_SPEED);
				hasChangedSpeed=true;
			}
		}
		onTickCallBackTo(strTime,strmm,strss,changeColor,strShow);
	}
	
	private void changeCountdownInterval(long time){
		Class<?> classType;
		try {
			// Sets the private mCountdownInterval of android.os.CountDownTimer; if the field is
			// missing or inaccessible, the error is logged and the original interval stays.
			classType = Class.forName("android.os.CountDownTimer");
			Field field = classType.getDeclaredField("mCountdownInterval");
			field.setAccessible(true);
			field.set(this, time);
		} catch (Exception e) {
			Log.e("Ye", "反射类android.os.CountDownTimer失败： " + e);
		}
	}
	
	/**
	 * minutes and seconds receive strmm and strss, which are the total minutes and the seconds.
	 */
	public abstract void onTickCallBackTo(String strTime, String minutes, String seconds,boolean changeColor,String strShow);
}
