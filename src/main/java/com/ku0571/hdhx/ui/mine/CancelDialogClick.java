/*
 * Closes the store phone dialog without calling; it is the counterpart of CallShopClick on the
 * same dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class CancelDialogClick implements View.OnClickListener {
        final PointGoodsDetail detail;

        CancelDialogClick(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void onClick(View v) {
            detail.phoneDialog.dismiss();
        }
    }
