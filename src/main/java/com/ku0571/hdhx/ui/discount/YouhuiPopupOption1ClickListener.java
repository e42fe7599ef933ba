/*
 * Handles the first option of the more dialog: it closes that dialog, then calls the detail
 * screen's shareTo with target 1.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

/**
 * 点击分享
 */
class YouhuiPopupOption1ClickListener implements View.OnClickListener {
    final YouhuiDetail detail;

    YouhuiPopupOption1ClickListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void onClick(View v) {
        detail.moreDialog.dismiss();
        detail.shareTo(1);
    }
}
