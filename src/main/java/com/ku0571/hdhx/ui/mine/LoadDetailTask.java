/*
 * Runnable that opens the share dialog of the detail screen it was built with.
 */
package com.ku0571.hdhx.ui.mine;

class LoadDetailTask implements Runnable {
    final PointGoodsTuwenDetail detail;

    LoadDetailTask(PointGoodsTuwenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        this.detail.showWeiboShareDialog();
    }
}
