/*
 * Turns an in-app link into an Activity launch, choosing the screen by the URI host compared
 * case-insensitively and copying its query parameters into Intent extras. Hosts other than the
 * four handled ones start nothing. A second helper tells whether a string is a web URL by its
 * scheme prefix.
 */
package com.ku0571.hdhx.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ku0571.hdhx.ui.discount.DiscountActivity;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.ku0571.hdhx.ui.others.SearchResult;
import com.norlevia.ui.shop.ShopDetail;

import java.util.Locale;

public class UriRouter {

	public static void routeUri(Uri uri, Context context, String title) {
		// The URI must have a host; a null host would fail at the first toLowerCase call.
		String uriHost = uri.getHost();
		if ("dealdetail".equals(uriHost.toLowerCase(Locale.getDefault()))) {
			// A missing or non-numeric deal_id or shop_id makes parseInt throw, which is caught,
			// so no screen opens.
			try {
				Intent intent = new Intent(context, YouhuiDetail.class);
				intent.putExtra("goodsId", Integer.parseInt(uri.getQueryParameter("deal_id")));
				intent.putExtra("shopId", Integer.parseInt(uri.getQueryParameter("shop_id")));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("shopdetail".equals(uriHost.toLowerCase(Locale.getDefault()))) {
			// Falls back to shop 1 when shop_id is missing or not a number, and still opens the
			// shop screen.
			int shopId = 1;
			try {
				shopId = Integer.parseInt(uri.getQueryParameter("shop_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(context, ShopDetail.class);
			intent.putExtra("id", shopId);
			context.startActivity(intent);
		} else if ("deallist".equals(uriHost.toLowerCase(Locale.getDefault()))) {
			Intent intent = new Intent(context, SearchResult.class);
			intent.putExtra("type", "banner");
			// Parameters pass through as strings and are null when absent.
			intent.putExtra("category_id", uri.getQueryParameter("category_id"));
			intent.putExtra("area_id", uri.getQueryParameter("area_id"));
			intent.putExtra("order", uri.getQueryParameter("order"));
			intent.putExtra("sort", uri.getQueryParameter("sort"));
			if (title != null) {
				intent.putExtra("title", title);
			}
			context.startActivity(intent);
		} else if ("shoplist".equals(uriHost.toLowerCase(Locale.getDefault()))) {
			Intent intent = new Intent(context, DiscountActivity.class);
			intent.putExtra("type", "banner");
			intent.putExtra("category_id", uri.getQueryParameter("category_id"));
			intent.putExtra("area_id", uri.getQueryParameter("area_id"));
			intent.putExtra("order", uri.getQueryParameter("order"));
			intent.putExtra("sort", uri.getQueryParameter("sort"));
			if (title != null) {
				intent.putExtra("title", title);
			}
			context.startActivity(intent);
		}
	}

	public static boolean isHttpUrl(String url) {
		if (url == null) {
			return false;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return true;
		}
		return false;
	}
}
