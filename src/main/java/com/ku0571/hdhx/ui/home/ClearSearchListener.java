/*
 * Empties the city search box by clearing its editable text in place, so the view and its
 * listeners stay attached.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final SwitchCity activity;

    ClearSearchListener(SwitchCity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchEditText.getText().clear();
    }
}
