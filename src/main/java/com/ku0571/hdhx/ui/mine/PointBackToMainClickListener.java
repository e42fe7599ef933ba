/*
 * Returns from MyPoint to the main screen and finishes MyPoint.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.MainActivity;

class PointBackToMainClickListener implements View.OnClickListener {
    final MyPoint owner;

    PointBackToMainClickListener(MyPoint owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, MainActivity.class);
        // 回到已有的主界面，并关闭其上方的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.startActivity(intent);
        // Finishing also removes MyPoint when the flags did not clear it, for example when no main
        // screen sits below it.
        owner.finish();
    }
}
