package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for a fix of the old AMap location SDK: a platform Location with the city it lies in
 * and its error (code 0 = good fix).
 */
public class AMapLocation extends Location {
	private final String city;
	private final AMapException exception;

	AMapLocation(String provider, double latitude, double longitude, String city, AMapException exception) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.city = city;
		this.exception = exception;
	}

	public String getCity() {
		return city;
	}

	public AMapException getAMapException() {
		return exception;
	}
}
