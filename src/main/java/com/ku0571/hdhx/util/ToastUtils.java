/*
 * Shows short toasts through the application context, so they work without an Activity; one
 * overload takes a string resource id, the other literal text.
 */
package com.ku0571.hdhx.util;

import android.widget.Toast;

import com.ku0571.hdhx.application.KuLifeApplication;

public class ToastUtils {

	public static void showToast(int resId) {
		Toast.makeText(KuLifeApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String content) {
		Toast.makeText(KuLifeApplication.getInstance(), content, Toast.LENGTH_SHORT).show();
	}
}
