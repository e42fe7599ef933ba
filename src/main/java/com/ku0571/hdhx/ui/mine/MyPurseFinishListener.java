/*
 * Click handler that closes the MyPurse screen by calling finish on it.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class MyPurseFinishListener extends Object implements View.OnClickListener {
    final MyPurse purse;

    MyPurseFinishListener(MyPurse purse0) {
        purse = purse0;
    }

    @Override
    public void onClick(View v) { purse.finish(); }
}
