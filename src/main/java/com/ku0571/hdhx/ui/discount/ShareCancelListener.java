/*
 * Click handler that closes the detail screen's weibo dialog and shows a short share-canceled
 * toast.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCancelListener implements View.OnClickListener {
    final TuWenDetail detail;

    ShareCancelListener(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.weiboDialog.dismiss();
        // The toast uses the application instance as its context, not the detail screen.
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
    }
}
