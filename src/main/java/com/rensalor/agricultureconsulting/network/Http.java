/*
 * Reports whether the device currently has a connected network, using ConnectivityManager obtained
 * from the application instance. HttpRequestAsyncController checks it before sending anything.
 */
package com.rensalor.agricultureconsulting.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensalor.agricultureconsulting.app.MyApplication;

/**
 * 网络状态
 */
public class Http {

	/**
	 * @return 当前有已连接的网络时为 true
	 */
	public static boolean getNetStatic() {
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getIntence()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The system service lookup can return null. That case is reported as offline rather than
		// throwing.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info. Only a network that is both active and connected
		// counts as online.
		return info != null && info.isConnected();
	}
}
