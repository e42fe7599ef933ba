/*
 * Click handler that closes the PersonInfo dialog and changes nothing else.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class PersonInfoCancelListener extends Object implements View.OnClickListener {
    final PersonInfo info;

    PersonInfoCancelListener(PersonInfo info0) {
        info = info0;
    }

    @Override
    public void onClick(View v) { info.dialog.dismiss(); }
}
