/*
 * Closes the detail screen's share dialog and shows a short share-canceled toast built on the
 * application context, so the toast does not depend on the dismissed dialog.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCancelClickListener implements View.OnClickListener {
    final YouhuiDetail detail;

    ShareCancelClickListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void onClick(View v) {
        detail.weiboDialog.dismiss();
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
    }
}
