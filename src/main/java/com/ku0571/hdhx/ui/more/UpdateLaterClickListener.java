/*
 * Click handler that dismisses the fragment's dialog and stores the current time as
 * versionchecktime in the user preferences.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

class UpdateLaterClickListener implements View.OnClickListener {
    
    final MoreFragment fragment;

    UpdateLaterClickListener(MoreFragment f) {
        this.fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        // The time is saved as a decimal string of epoch milliseconds, not as a long.
        PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user",
                "versionchecktime", String.valueOf(System.currentTimeMillis()));
    }
}
