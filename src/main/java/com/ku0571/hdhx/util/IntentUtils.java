/*
 * Reports whether the package manager finds at least one activity able to handle an intent, so
 * callers can check before calling startActivity.
 */
package com.ku0571.hdhx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {
    //检查该Intent是否可以被处理
    public static boolean canResolveIntent(Context mContext, Intent i) {
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(i,
                1);
        boolean isIntentSafe = activities.size() > 0;
        return isIntentSafe;
    }
}
