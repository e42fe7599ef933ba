/*
 * Cancel handler for the Weibo dialog. It dismisses the dialog and shows the share_canceled toast
 * through the application context rather than through the screen itself.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCanceledListener implements View.OnClickListener {
    final VendorYouhuiDetail detail;

    ShareCanceledListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.weiboDialog.dismiss();
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled,
                Toast.LENGTH_SHORT).show();
    }
}
