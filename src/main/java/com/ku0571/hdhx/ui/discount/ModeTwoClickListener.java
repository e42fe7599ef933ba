/*
 * Share-mode-2 button handler: it dismisses the screen's share dialog first, then calls share(2)
 * on the detail screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ModeTwoClickListener implements View.OnClickListener {
    final VendorYouhuiDetail detail;

    ModeTwoClickListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.shareDialog.dismiss();
        detail.share(2);
    }
}
