/*
 * Runnable that, when run, calls share(1) on the TuWenDetail it was given.
 */
package com.ku0571.hdhx.ui.discount;

class LoadFirstPageRunnable implements Runnable {
    final TuWenDetail detail;

    LoadFirstPageRunnable(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        detail.share(1);
    }
}
