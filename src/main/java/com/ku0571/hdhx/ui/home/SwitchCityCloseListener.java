/*
 * Closes the city picker. If the "used" flag in the "user" preferences is false, the activity from
 * getMainActivity is finished as well.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

class SwitchCityCloseListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if(!PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(), "user", "used")){
            KuLifeApplication.getInstance().getMainActivity().finish();
        }
        this.activity.finish();
    }

    final SwitchCity activity;

    SwitchCityCloseListener(SwitchCity activity) {
        this.activity = activity;
    }
}
