/*
 * Runnable whose only action is detail.showWeiboDialog(), so it opens the dialog wherever it is
 * run.
 */
package com.norlevia.ui.shop;

class ShopDetailReloadTask implements Runnable {

    final ShopDetail detail;

    ShopDetailReloadTask(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.showWeiboDialog();
    }

}
