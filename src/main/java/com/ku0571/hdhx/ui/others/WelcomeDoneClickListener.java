/*
 * Click handler for the Welcome screen that stores the opend and used flags as true in the user
 * preferences, then closes the screen.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;

import com.ku0571.hdhx.util.PreferenceUtils;

class WelcomeDoneClickListener implements View.OnClickListener {
    final Welcome welcome;

    WelcomeDoneClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putBooleanPreference(welcome, "user", "opend", true);
        PreferenceUtils.putBooleanPreference(welcome, "user", "used", true);
        welcome.finish();
    }
}
