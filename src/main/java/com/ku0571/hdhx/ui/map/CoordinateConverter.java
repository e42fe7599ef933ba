/*
 * Copies the latitude and longitude of a search-service LatLonPoint into a map LatLng, in the same
 * order and without any coordinate transformation.
 */
package com.ku0571.hdhx.ui.map;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 经纬度转换
 */
public class CoordinateConverter {
	/**
	 * 地理位置转换
	 * @param latLonPoint 经纬度（纬度，经度）
	 * @return 地图上可识别的经纬度（纬度，经度）
	 */
	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		LatLng latLng = new LatLng(latLonPoint.getLatitude(),
				latLonPoint.getLongitude());
		return latLng;
	}
}
