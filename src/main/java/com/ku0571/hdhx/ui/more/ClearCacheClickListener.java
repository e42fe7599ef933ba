/*
 * Click handler that dismisses the fragment's dialog, clears Universal Image Loader's disk cache
 * and toasts success through the application context.
 */
package com.ku0571.hdhx.ui.more;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    ClearCacheClickListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Only the disk cache is cleared; the memory cache is left as it is.
            imageLoader.clearDiskCache();
            Toast.makeText(KuLifeApplication.getInstance(), "清除成功", Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            // If clearing fails, no toast is shown and the stack trace is only printed.
            e.printStackTrace();
            Log.getStackTraceString(e);
        }
    }
}
