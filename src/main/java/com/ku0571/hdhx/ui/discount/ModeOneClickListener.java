/*
 * Share-mode-1 button handler: it dismisses the screen's share dialog first, then calls share(1)
 * on the detail screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ModeOneClickListener implements View.OnClickListener {
    final VendorYouhuiDetail detail;

    ModeOneClickListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.shareDialog.dismiss();
        detail.share(1);
    }
}
