/*
 * Share-mode-3 button handler: it dismisses the screen's share dialog first, then calls share(3)
 * on the detail screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ModeThreeClickListener implements View.OnClickListener {
    final VendorYouhuiDetail detail;

    ModeThreeClickListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onClick(View v) {
        detail.shareDialog.dismiss();
        detail.share(3);
    }
}
