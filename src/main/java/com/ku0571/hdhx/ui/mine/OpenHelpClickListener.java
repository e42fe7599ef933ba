/*
 * Click handler that starts the Help screen from the MyPoint screen, leaving MyPoint on the back
 * stack beneath it.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.ui.more.Help;

class OpenHelpClickListener implements View.OnClickListener {
    final MyPoint owner;

    OpenHelpClickListener(MyPoint owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, Help.class));
    }
}
