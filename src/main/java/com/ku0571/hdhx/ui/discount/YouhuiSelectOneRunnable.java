/*
 * A runnable that calls shareTo(1) on the detail screen, the same target the first popup option
 * uses.
 */
package com.ku0571.hdhx.ui.discount;

class YouhuiSelectOneRunnable implements Runnable {
    final YouhuiDetail detail;

    YouhuiSelectOneRunnable(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void run() {
        detail.shareTo(1);
    }
}
