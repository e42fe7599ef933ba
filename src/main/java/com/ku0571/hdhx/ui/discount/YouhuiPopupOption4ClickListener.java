/*
 * Handles the fourth option of the more dialog: it closes that dialog, then calls shareTo on the
 * detail screen with target 4.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class YouhuiPopupOption4ClickListener implements View.OnClickListener {
    final YouhuiDetail detail;

    YouhuiPopupOption4ClickListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void onClick(View v) {
        detail.moreDialog.dismiss();
        detail.shareTo(4);
    }
}
