/*
 * Turns the shop-list response into map markers on AroundMap. On success it stores the parsed
 * shops; if the map does not exist yet it hands off to addShopMarkers, otherwise it clears the
 * map, adds one marker per shop and fits the camera around all shop positions. On a failed ret or
 * any exception it hides loading, clears the map if there is one and shows a toast.
 */
package com.ku0571.hdhx.ui.map;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

/**
 * 获取美食或场所响应监听.
 */
class MarkersResponseListener implements Listener<String> {
	final AroundMap aroundMap;

	MarkersResponseListener(AroundMap map) {
		aroundMap = map;
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

	/**
	 * @param response 返回的json字符串
	 */
	public void handleResponse(String response) {
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1) {// 成功
				aroundMap.shops = Shop2.listFromJson(result);
				// 第一次加载
				if (aroundMap.map == null) {
					aroundMap.addShopMarkers();
				} else {
					aroundMap.map.clear();
					int size = aroundMap.shops.size();
					for (int i = 0; i < size; i++) {
						// Coordinates arrive as strings; a value Double.parseDouble cannot read
						// throws and falls into the catch block, which clears the map.
						Marker marker = aroundMap.map
								.addMarker(new MarkerOptions()
										.position(
												CoordinateConverter
														.toLatLng(new LatLonPoint(
																Double.parseDouble(aroundMap.shops
																		.get(i)
																		.getLatitude()),
																Double.parseDouble(aroundMap.shops
																		.get(i)
																		.getLongitude()))))
										.title(aroundMap.shops.get(i)
												.getShopName())
										.snippet(aroundMap.shops.get(i).getAddress())
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.marker))
										.draggable(true));
						// Each marker stores its index into aroundMap.shops as its object.
						marker.setObject(i);
					}
					// The bounds cover every shop position; the 150 passed below is the padding
					// around them when the camera moves.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (Shop2 shop : aroundMap.shops) {
						builder.include(new LatLng(Double.parseDouble(shop
								.getLatitude()), Double.parseDouble(shop
								.getLongitude())));
					}
					LatLngBounds bounds = builder.build();
					aroundMap.map.moveCamera(CameraUpdateFactory
							.newLatLngBounds(bounds, 150));
					// AroundMap itself handles info-window clicks, and loading is hidden only
					// after markers and camera are set.
					aroundMap.map.setOnInfoWindowClickListener(aroundMap);
					aroundMap.hideLoading();
				}
			} else {// 失败
				aroundMap.hideLoading();
				if (aroundMap.map != null)
					aroundMap.map.clear();
				ToastUtils.showToast(result.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			aroundMap.hideLoading();
			if (aroundMap.map != null)
				aroundMap.map.clear();
			ToastUtils.showToast(R.string.error_txt);
		}
	}
}
