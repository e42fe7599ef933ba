package com.ku0571.hdhx.util;

import java.util.Iterator;
import java.util.Map;

/**
 * Appends the params to a GET url as key=value pairs joined by "&". The values are used as given:
 * callers encode what needs encoding (e.g. URLEncoder for names) before putting them in the map.
 */
public class UrlBuilder {

	public static String buildUrl(String url, Map params) {
		StringBuilder builder = new StringBuilder(url);
		if (params == null || params.isEmpty()) {
			return builder.toString();
		}
		// The url constants already carry "?app_id=2", so the params follow with "&".
		builder.append(url.indexOf('?') >= 0 ? "&" : "?");
		Iterator iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			builder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			if (iterator.hasNext()) {
				builder.append("&");
			}
		}
		return builder.toString();
	}
}
