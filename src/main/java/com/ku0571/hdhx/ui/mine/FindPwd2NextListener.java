/*
 * Next-step click on FindPwd2: when checkPasswords passes, the loading dialog is shown before
 * submitPassword runs; when it fails, nothing happens here.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.util.LoadingDialog;

class FindPwd2NextListener implements View.OnClickListener {

    final FindPwd2 activity;

    FindPwd2NextListener(FindPwd2 findPwd2) {
        activity = findPwd2;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkPasswords()) {
            LoadingDialog.showCenteredLoading(activity);
            activity.submitPassword();
        }
    }
}
