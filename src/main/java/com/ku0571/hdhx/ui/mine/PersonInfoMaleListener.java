/*
 * Click handler that closes the PersonInfo dialog and sends a "sex" update with value "1", which
 * the update reply shows with the male label.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PersonInfoMaleListener extends Object implements View.OnClickListener {
    final PersonInfo info;

    PersonInfoMaleListener(PersonInfo info0) {
        info = info0;
    }

    @Override
    public void onClick(View v) {
        info.dialog.dismiss();
        info.updateUserField("sex", "1");
    }
}
