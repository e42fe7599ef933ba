package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the old AMap location SDK's listener (the LocationManagerProxy API): a platform
 * LocationListener that also takes AMap's own fixes.
 */
public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
