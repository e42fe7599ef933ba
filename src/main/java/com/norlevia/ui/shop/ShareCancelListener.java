/*
 * Click listener for cancelling a share from ShopDetail's weiboDialog; the toast context is the
 * application instance rather than the ShopDetail activity the listener holds.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ShareCancelListener implements View.OnClickListener {

    final ShopDetail detail;

    ShareCancelListener(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Closes weiboDialog without sending anything and shows the canceled toast.
        detail.weiboDialog.dismiss();
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
    }

}
