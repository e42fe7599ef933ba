/*
 * Posted task that, when run, calls showWeiboDialog on the detail screen it was built with.
 */
package com.ku0571.hdhx.ui.discount;

class RefreshRunnable implements Runnable {
    final VendorYouhuiDetail detail;

    RefreshRunnable(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.showWeiboDialog();
    }
}
