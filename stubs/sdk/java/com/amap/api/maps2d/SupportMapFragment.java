package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AMap 2D map SDK's SupportMapFragment: a support-library fragment whose view is
 * the stand-in MapView over the fragment's AMap.
 */
public class SupportMapFragment extends Fragment {
	private AMap map;

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapView mapView = new MapView(inflater.getContext(), getMap());
		mapView.onCreate(savedInstanceState);
		return mapView;
	}
}
