/*
 * Runnable that, when run, calls showWeiboDialog on the TuWenDetail it holds.
 */
package com.ku0571.hdhx.ui.discount;

class ReloadRunnable implements Runnable {
    final TuWenDetail detail;

    ReloadRunnable(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.showWeiboDialog();
    }
}
