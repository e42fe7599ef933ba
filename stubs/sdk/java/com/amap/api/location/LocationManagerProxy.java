package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old AMap location SDK's LocationManagerProxy: the real one asks AMap's network
 * positioning (or GPS) for the device's position. This one reports the position given by the
 * settings amap.lat / amap.lng (degrees), amap.city (city name) and amap.error (error code, 0 =
 * good fix), read when the fix is delivered. Each requestLocationData delivers one fix to the
 * listener on the main looper, unless the listener was removed (removeUpdates / destroy) first.
 */
public class LocationManagerProxy {
	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(currentFix(gpsEnable ? "gps" : provider));
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	private static AMapLocation currentFix(String provider) {
		int code = Integer.parseInt(System.getProperty("amap.error", "0"));
		return new AMapLocation(provider,
				Double.parseDouble(System.getProperty("amap.lat", "30.274085")),
				Double.parseDouble(System.getProperty("amap.lng", "120.155070")),
				System.getProperty("amap.city", "杭州市"),
				new AMapException(code, code == 0 ? "" : "定位失败，错误码 " + code));
	}
}
