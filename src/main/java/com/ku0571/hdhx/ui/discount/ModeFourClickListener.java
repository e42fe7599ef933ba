/*
 * Share-mode-4 button handler: it dismisses the screen's share dialog first, then calls share(4)
 * on the detail screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ModeFourClickListener implements View.OnClickListener {
    final VendorYouhuiDetail detail;

    ModeFourClickListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
    detail.shareDialog.dismiss();
        detail.share(4);
    }
}
