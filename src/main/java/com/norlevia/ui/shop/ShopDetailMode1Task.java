/*
 * Runnable that calls detail.share(1) without dismissing shareDialog, unlike the mode listeners.
 */
package com.norlevia.ui.shop;

class ShopDetailMode1Task implements Runnable {

    final ShopDetail detail;

    ShopDetailMode1Task(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.share(1);
    }

}
