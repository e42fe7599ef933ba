/*
 * Turns push messaging on or off through Umeng's PushAgent when the switch changes, and records
 * the choice in the user preferences.
 */
package com.ku0571.hdhx.ui.more;

import android.widget.CompoundButton;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.umeng.message.PushAgent;

/**
 * 消息推送按钮切换监听器
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MoreFragment fragment;

    PushSwitchListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The stored push value is the inverse of the switch: checked writes false and
            // unchecked writes true.
            PreferenceUtils.putBooleanPreference(KuLifeApplication
                    .getInstance(), "user", "push", false);
            PushAgent pushAgent = PushAgent.getInstance(fragment.getActivity());
            // When turning push on, onAppStart is called before enable.
            PushAgent.getInstance(fragment.getActivity()).onAppStart();
            pushAgent.enable();
        } else {
            PreferenceUtils.putBooleanPreference(KuLifeApplication
                    .getInstance(), "user", "push", true);
            // The fragment must be attached so that getActivity() gives PushAgent a context.
            PushAgent.getInstance(fragment.getActivity()).disable();
        }
    }
}
