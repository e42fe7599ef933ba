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
        // The arguments are name, summary, store id and related items, in the order used by the
        // share_weibo_txt format string.
        ShareManager.shareToWeibo(detail,
                String.format(detail.getString(R.string.share_weibo_txt),
                        detail.shop.getName(), detail.shop.getSummary(),
                        detail.shop.getStoreId(),
                        detail.shop.getRelatedItems()),
                detail.shareThumbView.getDrawable());
    }

}
