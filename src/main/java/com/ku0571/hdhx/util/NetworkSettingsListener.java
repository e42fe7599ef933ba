/*
 * Dialog button handler that sends the user to the system network settings, whatever button index
 * it receives.
 */
package com.ku0571.hdhx.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens wireless (network) settings, falling back to general settings. NEW_TASK allows starting
 * from a non-Activity context.
 */
final class NetworkSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    NetworkSettingsListener(Context context){
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //此方法用于打开网络设置
        Intent i = new Intent();
        i.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only ActivityNotFoundException leads to the fallback; any other failure of this first
        // start propagates to the caller.
        try{
            context.startActivity(i);
        }
        catch(ActivityNotFoundException ex){
            //无法打开网络设置时，改为打开系统设置
            i.setAction(Settings.ACTION_SETTINGS);
            // The same intent, NEW_TASK flag included, is reused with only its action changed; if
            // this start fails too, the error is ignored and nothing opens.
            try{
                context.startActivity(i);
            }
            catch(Exception e){	}
        }
    }
}
