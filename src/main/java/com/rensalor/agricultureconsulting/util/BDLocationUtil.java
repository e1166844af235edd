/*
 * Wraps the Baidu location SDK for one-shot fixes and keeps the last located city under one
 * preference key. startLocation builds a fresh client on each call, asks for a single GPS-enabled
 * fix with address, stops the client on the first result and hands it over on the main thread.
 * updateCity and getCity write and read that key through SharePreferenceUtil.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rensalor.agricultureconsulting.model.BDLocationInterface;

/**
 * 百度定位：单次定位，并保存定位到的城市
 */
public class BDLocationUtil {

	// 定位城市（与用户选择的 current_city_name 分开保存）
	private static final String LOCATION_CITY = "location_city";
	private static BDLocationUtil instance = new BDLocationUtil();

	private BDLocationUtil() {
	}

	public static BDLocationUtil getInstance() {
		return instance;
	}

	/**
	 * 定位一次，结果在主线程交给 locationInterface
	 */
	public void startLocation(Context context, final BDLocationInterface locationInterface) {
		// A new client per call, so overlapping calls each have their own listener and each stops
		// only its own client.
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0); // 小于1000为单次定位
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				// Stopped before delivering, so the client does no more work after this one
				// result.
				client.stop();
				// The callback may arrive off the main thread; it is called directly only when
				// already on the main looper and posted otherwise, so doLocation always runs on
				// the main thread.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					locationInterface.doLocation(location);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							locationInterface.doLocation(location);
						}
					});
				}
			}
		});
		client.start();
	}

	public void updateCity(String city) {
		SharePreferenceUtil.getInstance().setString(LOCATION_CITY, city);
	}

	/** 定位到的城市，没有时为 "" */
	public String getCity() {
		return SharePreferenceUtil.getInstance().getString(LOCATION_CITY, "");
	}

	public void updateLocationState(boolean changed) {
	}
}
