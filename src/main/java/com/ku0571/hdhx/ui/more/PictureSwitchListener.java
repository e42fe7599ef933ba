/*
 * Saves the picture switch state and keeps the application's no-picture flag opposite to it.
 * Checked stores picture=true and turns no-picture off; unchecked does the reverse.
 */
package com.ku0571.hdhx.ui.more;

import android.widget.CompoundButton;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

/**
 * 无图模式切换监听器
 */
class PictureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final MoreFragment fragment;
    
    PictureSwitchListener(MoreFragment f) {
        this.fragment = f;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The stored preference and the application flag are always inverses of each other.
        if (isChecked) {
            PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "picture", true);
            KuLifeApplication.getInstance().setNoPicture(false);
        } else {
            PreferenceUtils.putBooleanPreference(KuLifeApplication.getInstance(), "user", "picture", false);
            KuLifeApplication.getInstance().setNoPicture(true);
        }
    }
}
