/*
 * Click handler that opens AddCard from MyPurse with request code 1, so the outcome comes back to
 * MyPurse as an activity result.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class MyPurseAddCardListener extends Object implements View.OnClickListener {
    final MyPurse purse;

    MyPurseAddCardListener(MyPurse purse0) {
        purse = purse0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(purse, AddCard.class);
        purse.startActivityForResult(intent, 1);
    }
}
