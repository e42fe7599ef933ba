/*
 * Share-dialog button that dismisses detail.shareDialog before calling detail.share(4), so the
 * dialog closes first.
 */
package com.norlevia.ui.shop;

import android.view.View;

class ShopDetailMode4Listener implements View.OnClickListener {

    final ShopDetail detail;

    ShopDetailMode4Listener(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.shareDialog.dismiss();
        detail.share(4);
    }

}
