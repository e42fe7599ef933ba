/*
 * Composes the Weibo post for the current product and hands it, with the picture shown on screen,
 * to ShareManager.shareToWeibo. The coupon phrase follows the detail screen's price label; for
 * type 3, getDiscount holds the original price and getPrice the current one.
 */
package com.ku0571.hdhx.ui.discount;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class ShareWeiboRunnable implements Runnable {
    final VendorYouhuiDetail detail;

    ShareWeiboRunnable(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        String mTtype = null;
        if (detail.goods.getCouponType() == 1) {
            mTtype = detail.goods.getDiscount() + "折";
        } else if (detail.goods.getCouponType() == 2) {
            mTtype = "满" + detail.goods.getPrice() + "减"
                    + detail.goods.getDiscount();
        } else if (detail.goods.getCouponType() == 3) {
            mTtype = "原价" + detail.goods.getDiscount() + "元现价"
                    + detail.goods.getPrice() + "元";
        }
        // The template receives the name, the coupon phrase and the share URL, in that order.
        ShareManager.shareToWeibo(detail, String.format(
                        detail.getString(R.string.share_weibo2_txt),
                        detail.goods.getName(), mTtype,
                        detail.goods.getShareUrl()),
                detail.picImage.getDrawable());
    }
}
