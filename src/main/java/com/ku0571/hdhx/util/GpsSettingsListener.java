/*
 * Button handler that opens the device's location settings, and falls back to the general settings
 * screen when no activity handles the location screen.
 */
package com.ku0571.hdhx.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class GpsSettingsListener implements DialogInterface.OnClickListener {
    final Context context;

    GpsSettingsListener(Context context){
        this.context = context;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //此方法用于打开GPS设置
        Intent i = new Intent();
        i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the stored context start the activity even when it is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(i);
        }
        catch(ActivityNotFoundException ex){
            //无法打开定位设置时，改为打开系统设置
            i.setAction(Settings.ACTION_SETTINGS);
            // A failure of the fallback is swallowed, so the click then does nothing.
            try{
                context.startActivity(i);
            }
            catch(Exception e){	}
        }
    }
}
