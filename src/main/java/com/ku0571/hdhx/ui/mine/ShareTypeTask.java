/*
 * Runnable that calls shareTo with option 1 on the detail screen when run.
 */
package com.ku0571.hdhx.ui.mine;

class ShareTypeTask implements Runnable {
        final PointGoodsDetail detail;

        ShareTypeTask(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void run() {
            detail.shareTo(1);
        }
    }
