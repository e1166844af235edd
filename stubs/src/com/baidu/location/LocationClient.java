/* Stand-in for the Baidu location device client (com.baidu.location.LocationClient): each start() delivers one
   location on the main thread to the registered listeners; its city is the location.city setting
   (stubs/settings.properties), given only when the option asks for the address. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubs.Settings;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(() -> {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(option.isNeedAddress ? Settings.get("location.city") : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		});
	}

	public void stop() {
		started = false;
	}
}
