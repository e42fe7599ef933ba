/*
 * Click handler that empties the FindPwd2 password field in place, clearing its editable text
 * rather than setting a new one.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class FindPwd2ClearListener implements View.OnClickListener {

    final FindPwd2 activity;

    FindPwd2ClearListener(FindPwd2 findPwd2) {
        activity = findPwd2;
    }

    @Override
    public void onClick(View v) {
        activity.passwordInput.getText().clear();
    }
}
