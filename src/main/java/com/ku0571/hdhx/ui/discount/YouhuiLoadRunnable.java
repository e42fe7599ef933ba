/*
 * A runnable that only opens the Weibo share dialog on the detail screen when it runs.
 */
package com.ku0571.hdhx.ui.discount;

class YouhuiLoadRunnable implements Runnable {
    final YouhuiDetail detail;

    YouhuiLoadRunnable(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void run() {
        detail.showWeiboShareDialog();
    }
}
