/*
 * Closes the share chooser dialog, then passes option 4 to PointGoodsDetail.shareTo.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ShareOption4Click implements View.OnClickListener {
        final PointGoodsDetail detail;

        ShareOption4Click(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void onClick(View v) {
            detail.shareDialog.dismiss();
            detail.shareTo(4);
        }
    }
