/*
 * Handles the third option of the more dialog: it closes that dialog, then calls shareTo on the
 * detail screen with target 3.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class YouhuiPopupOption3ClickListener implements View.OnClickListener {
    final YouhuiDetail detail;

    YouhuiPopupOption3ClickListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void onClick(View v) {
        detail.moreDialog.dismiss();
        detail.shareTo(3);
    }
}
