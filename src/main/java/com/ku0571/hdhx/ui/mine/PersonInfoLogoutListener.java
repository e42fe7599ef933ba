/*
 * Confirms logout from PersonInfo: it closes the dialog, turns off autologin, sets the
 * application's city name to null, blanks the stored token and face, then finishes the screen.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

class PersonInfoLogoutListener extends Object implements View.OnClickListener {
    final PersonInfo info;

    PersonInfoLogoutListener(PersonInfo info0) {
        info = info0;
    }

    @Override
    public void onClick(View v) {
        info.dialog.dismiss();
        // Autologin is written through the application context, while token and face go through
        // the screen.
        PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(),
                "user", "autologin", false);
        KuLifeApplication.getInstance().setCityName(null);
        PreferenceUtils.putPreference(info, "user", "token", "");
        PreferenceUtils.putPreference(info, "user", "face", "");
        info.finish();
    }
}
