/*
 * Closes the second password-recovery screen: a click on the bound view finishes the FindPwd2
 * activity.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class FindPwd2BackListener implements View.OnClickListener {

    final FindPwd2 activity;

    FindPwd2BackListener(FindPwd2 findPwd2) {
        activity = findPwd2;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
