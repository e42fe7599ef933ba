/*
 * Builds a discount description from the goods' coupon type and shares it to Weibo. The shared
 * text includes the goods name and share URL, and the image is the drawable held in
 * YouhuiDetail.sharedDrawable.
 */
package com.ku0571.hdhx.ui.discount;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class TuWenShareRunnable implements Runnable {
    final TuWenDetail detail;

    TuWenShareRunnable(TuWenDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        // Stays null for coupon types other than 1, 2 and 3, and String.format then receives null
        // for it.
        String discountText = null;

        // Type 1: percentage discount, 2: spend-and-save, 3: original/current price
        if (detail.goods.getCouponType() == 1) {
            discountText = detail.goods.getDiscount() + "折";
        } else if (detail.goods.getCouponType() == 2) {
            discountText = "满" + detail.goods.getPrice() + "减" + detail.goods.getDiscount();
        } else if (detail.goods.getCouponType() == 3) {
            discountText = "原价" + detail.goods.getDiscount() + "元现价" + detail.goods.getPrice() + "元";
        }

        ShareManager.shareToWeibo(detail, String.format(detail.getString(R.string.share_weibo2_txt), detail.goods.getName(), discountText, detail.goods.getShareUrl()), YouhuiDetail.sharedDrawable);
    }
}
