package com.norlevia.ui.shop;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

class ShareWeiboTask implements Runnable {

    final ShopDetail detail;

    ShareWeiboTask(ShopDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        // The arguments are name, address, phone and share url, in the order used by the
        // share_weibo_txt format string (as ShopDetail's Weibo dialog fills it).
        ShareManager.shareToWeibo(detail,
                String.format(detail.getString(R.string.share_weibo_txt),
                        detail.shop.getShopName(), detail.shop.getAddress(),
                        detail.shop.getPhone(),
                        detail.shop.getShareUrl()),
                detail.shareThumbView.getDrawable());
    }

}
