/*
 * Runnable that shows the Weibo share dialog of the given PointGoodsDetail when run.
 */
package com.ku0571.hdhx.ui.mine;

class DetailRefreshTask implements Runnable {

        final PointGoodsDetail detail;

        DetailRefreshTask(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void run() {
            detail.showWeiboShareDialog();
        }
    }
