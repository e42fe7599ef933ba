/*
 * Click handler that dismisses the share dialog and then calls share(4) on the detail screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;

class ShareDialogDismissListener implements View.OnClickListener {
    final TuWenDetail detail;

    ShareDialogDismissListener(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.shareDialog.dismiss();
        detail.share(4);
    }
}
