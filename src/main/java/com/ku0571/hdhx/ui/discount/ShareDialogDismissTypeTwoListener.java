/*
 * Click handler that dismisses the share dialog and then calls share(2) on the TuWenDetail it
 * holds.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ShareDialogDismissTypeTwoListener implements View.OnClickListener {
    final TuWenDetail detail;

    ShareDialogDismissTypeTwoListener(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.shareDialog.dismiss();
        detail.share(2);
    }
}
