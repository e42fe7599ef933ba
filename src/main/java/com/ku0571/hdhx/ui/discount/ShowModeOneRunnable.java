/*
 * Posted task that starts sharing in mode 1 on its detail screen when run.
 */
package com.ku0571.hdhx.ui.discount;

class ShowModeOneRunnable implements Runnable {
    final VendorYouhuiDetail detail;

    ShowModeOneRunnable(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.share(1);
    }

}
