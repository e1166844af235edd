/* Stand-in for the Umeng update service (com.umeng.update.UmengUpdateAgent): compares the app's versionCode with the
   update.versionCode setting (stubs/settings.properties) and answers the listener on the main thread; downloads nothing. */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import stubs.Settings;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi = true;
	private static UmengUpdateListener updateListener;
	private static UpdateResponse startedDownload;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** The stand-in never shows a dialog of its own; the listener decides. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** Answers later on the main thread, to the listener set by then. */
	public static void update(Context context) {
		final Context app = context.getApplicationContext();
		final boolean onlyWifi = updateOnlyWifi;
		new Handler(Looper.getMainLooper()).post(() -> {
			UpdateResponse response = null;
			int status;
			int latest = parseVersionCode(Settings.get("update.versionCode"));
			if (onlyWifi && !isWifi(app)) {
				status = 2;
			} else if (latest < 0) {
				status = 3;
			} else if (latest > appVersionCode(app)) {
				status = 0;
				response = new UpdateResponse();
				response.version = Settings.get("update.version");
				response.updateLog = Settings.get("update.log");
			} else {
				status = 1;
			}
			if (updateListener != null) {
				updateListener.onUpdateReturned(status, response);
			}
		});
	}

	/** Starts no real download; only remembers what was asked for. */
	public static void startDownload(Context context, UpdateResponse updateInfo) {
		startedDownload = updateInfo;
	}

	/** For tests: the answer last passed to startDownload, or null. */
	public static UpdateResponse getStartedDownload() {
		return startedDownload;
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static int appVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static int parseVersionCode(String value) {
		try {
			return value == null ? -1 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
