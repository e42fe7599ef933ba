/*
 * Builds the Weibo share text for the current goods from its name, coupon text and share URL, then
 * hands it with the shown picture to ShareManager.
 */
package com.ku0571.hdhx.ui.discount;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class YouhuiShareRunnable implements Runnable {
    final YouhuiDetail detail;

    YouhuiShareRunnable(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    @Override
    public void run() {
        String couponText = null;
        if (detail.goods.getCouponType() == 1) {
            couponText = detail.goods.getDiscount() + "折";
        } else if (detail.goods.getCouponType() == 2) {
            couponText = "满" + detail.goods.getPrice() + "减" + detail.goods.getDiscount();
        } else if (detail.goods.getCouponType() == 3) {
            // Type 3 names discount as the original price and price as the current one, matching
            // the grey struck-through discount on the detail screen; other types leave couponText
            // null.
            couponText = "原价" + detail.goods.getDiscount() + "元现价" + detail.goods.getPrice() + "元";
        }
        String shareText = String.format(detail.getString(R.string.share_weibo2_txt), detail.goods.getName(), couponText, detail.goods.getShareUrl());
        ShareManager.shareToWeibo(detail, shareText, detail.picView.getDrawable());
    }
}
