/*
 * Confirms the call action of the store phone dialog by closing the dialog and starting a direct
 * call to the store phone number kept in the goods subtitle.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallShopClick implements View.OnClickListener {
        final PointGoodsDetail detail;

        CallShopClick(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void onClick(View v) {
            detail.phoneDialog.dismiss();
            // The subtitle is filled from the store's "phone" field by
            // GoodsDetailResponseListener, so the detail response must have arrived; ACTION_CALL
            // dials at once and needs the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detail.goods.getSubtitle()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            detail.startActivity(intent);
        }
    }
