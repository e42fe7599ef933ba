/*
 * Shares a points goods to Weibo through ShareManager. The text is share_weibo_points_txt filled
 * with the goods name, the price with "积分" appended and the share URL, and the current goods image
 * is attached.
 */
package com.ku0571.hdhx.ui.mine;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.share.ShareManager;

// 积分兑换商品分享到微博
class ShareWeiboPointsTask implements Runnable {
        final PointGoodsDetail detail;

        ShareWeiboPointsTask(PointGoodsDetail parent) {
            this.detail = parent;
        }

        public void run() {
            // The format arguments fill the placeholders of share_weibo_points_txt in this order:
            // name, points price, share URL.
            ShareManager.shareToWeibo(
                    detail,
                    String.format(detail.getString(R.string.share_weibo_points_txt),
                            detail.goods.getName(), detail.goods.getPrice() + "积分", detail.goods.getShareUrl()),
                    detail.goodsImage.getDrawable());
        }
    }
