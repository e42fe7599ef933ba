/*
 * Checks connectivity and the GPS provider through system services. checkNetworkOrPrompt tests the
 * active network the same way as isNetworkAvailable, and shows a dialog with a settings button and
 * a cancel button whenever it returns false. checkGpsOrPrompt shows a similar dialog only when the
 * GPS provider is off. isWifiConnected tests only the active network's type.
 */
package com.ku0571.hdhx.util;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager mConnManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnManager != null) {
            NetworkInfo mNetInfo = mConnManager.getActiveNetworkInfo();
            // Availability needs an active network that reports itself connected and in the
            // CONNECTED state; having no active network counts as unavailable.
            if (mNetInfo != null && mNetInfo.isConnected() && mNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkNetworkOrPrompt(final Context mContext) {
        ConnectivityManager mConnManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnManager != null) {
            NetworkInfo mNetInfo = mConnManager.getActiveNetworkInfo();
            if (mNetInfo != null && mNetInfo.isConnected() && mNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        // Reached when there is no connectivity service or no connected active network. The dialog
        // is shown and false is returned at once, without waiting for the user's choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("网络设置提示")
                .setMessage("网络连接不可用，是否进行设置")
                .setPositiveButton("设置", new NetworkSettingsListener(mContext));
        builder.setNegativeButton("取消",new DismissDialogListener());
        builder.show();

        return false;
    }

    /**
     * 提示启用gps
     */
    public static void checkGpsOrPrompt(Context mContext) {
        LocationManager locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location being on does not suppress
        // the prompt.
        if (!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("定位精确度设置")
                    .setMessage("请在设置中开启GPS定位，以获得最佳的定位体验")
                    .setPositiveButton("设置", new GpsSettingsListener(mContext));
            builder.setNegativeButton("取消",new CancelDialogListener());
            builder.show();

        }

    }


    public static boolean isWifiConnected(Context mContext) {
        ConnectivityManager connManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            // Only the type of the active network is tested here, not whether it is connected.
            if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }
}
