/*
 * Closes the Weibo share dialog and shows a short share-canceled toast, using the application
 * context rather than the screen.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCancelClick implements View.OnClickListener {

        final PointGoodsDetail detail;

        ShareCancelClick(PointGoodsDetail parent) {
            this.detail = parent;
        }

        public void onClick(View v) {
            detail.weiboDialog.dismiss();
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled, 0).show();
        }
    }
