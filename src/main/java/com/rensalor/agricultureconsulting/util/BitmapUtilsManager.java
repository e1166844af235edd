/*
 * Wraps one process-wide xUtils BitmapUtils held in a static field, so every caller shares its
 * cache and default settings. getInstance or getBitmapUtils creates it from the given Context on
 * first use; the other static methods forward straight to that shared object and expect it to
 * exist already.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.rensalor.agricultureconsulting.R;

public class BitmapUtilsManager {

	private static BitmapUtils bitmapUtils;
	
	public static BitmapUtilsManager getInstance(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		// Runs on every getInstance call, so defaults changed earlier through the setters go back
		// to the launcher icon and RGB_565.
		setDefaultConfigLoadiong();
		// Each call returns a new wrapper with no state of its own; all state lives in the static
		// field.
		return new BitmapUtilsManager();
	}
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			getInstance(context);
		}
		return bitmapUtils;
	}
	/**
	 * 加载图片
	 * @param container
	 * @param imageUrl
	 */
	public static void dispaly(ImageView container, String imageUrl) {
		bitmapUtils.display(container, imageUrl);
	}
	
	private static void setDefaultConfigLoadiong(){
		setConfigDefaultLoadingImage(R.drawable.ic_launcher);
		setConfigDefaultLoadFailedImage(R.drawable.ic_launcher);
		// RGB_565 takes two bytes per pixel instead of four, halving decoded bitmap memory but
		// dropping alpha.
		setConfigDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 配置加载图片
	 * @param drawableId 图片id 
	 */
	public static void setConfigDefaultLoadingImage(int drawableId) {
		bitmapUtils.configDefaultLoadingImage(drawableId);
	}

	/**
	 * 配置失败图片
	 * @param drawableId 图片id 
	 */
	public static void setConfigDefaultLoadFailedImage(int drawableId) {
		bitmapUtils.configDefaultLoadFailedImage(drawableId);
	}

	/**
	 * 配置加载的bitmap格式
	 * @param config
	 */
	public static void setConfigDefaultBitmapConfig(Bitmap.Config config) {
		bitmapUtils.configDefaultBitmapConfig(config);
	}
	
	/**
	 * 加载动画
	 * @param animation
	 */
	public static void setConfigDefaultImageLoadAnimation(Animation animation) {
		bitmapUtils.configDefaultImageLoadAnimation(animation);
	}
	
	
	/**
	 * 清除缓存图片
	 */
	public static void clearCacheBitmap(){
		bitmapUtils.clearCache();
	}
}
