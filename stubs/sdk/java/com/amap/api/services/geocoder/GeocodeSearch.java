package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch: the real one asks AMap's servers for the
 * address at a point. This one makes the address from the point itself (its latitude and
 * longitude written out) and answers with code 0 through the listener on the main looper.
 */
public class GeocodeSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					LatLonPoint p = query.point;
					String address = String.format(Locale.US, "%s%.6f, %s%.6f",
							p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()),
							p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
					listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)), 0);
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
