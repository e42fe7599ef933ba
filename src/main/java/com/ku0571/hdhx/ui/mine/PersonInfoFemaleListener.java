/*
 * Click handler that closes the PersonInfo dialog and sends a "sex" update with value "2", which
 * the update reply shows with the female label.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PersonInfoFemaleListener extends Object implements View.OnClickListener {
    final PersonInfo info;

    PersonInfoFemaleListener(PersonInfo info0) {
        info = info0;
    }

    @Override
    public void onClick(View v) {
        info.dialog.dismiss();
        info.updateUserField("sex", "2");
    }
}
