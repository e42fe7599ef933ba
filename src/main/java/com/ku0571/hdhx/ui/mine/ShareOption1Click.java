/*
 * Closes the share chooser dialog, then passes option 1 to PointGoodsDetail.shareTo.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ShareOption1Click implements View.OnClickListener {
        final PointGoodsDetail detail;

        ShareOption1Click(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void onClick(View v) {
            detail.shareDialog.dismiss();
            detail.shareTo(1);
        }
    }
