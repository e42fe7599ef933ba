/*
 * Click handler that opens AddCard again from MyPurse with request code 1, so the outcome returns
 * to MyPurse as an activity result.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class MyPurseAddCardRetryListener extends Object implements View.OnClickListener {
    final MyPurse purse;
    MyPurseAddCardRetryListener(MyPurse purse0) {
        purse = purse0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(purse, AddCard.class);
        purse.startActivityForResult(intent, 1);
    }
}
