package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;

/**
 * Opens YouhuiDetail for the goods of the loaded order; orderInfo must already be set.
 */
class OrderDetailGoodsListener extends Object implements View.OnClickListener {
    final OrderDetail detail;

    OrderDetailGoodsListener(OrderDetail detail0) {
        detail = detail0;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(detail, YouhuiDetail.class);
        // YouhuiDetail reads the deal by "goodsId" and its shop by "shopId"; the "goods" Product
        // carries only the coupon type and goods id.
        intent.putExtra("goodsId", detail.orderInfo.getGoodsId());
        intent.putExtra("shopId", detail.orderInfo.getStoreId());
        Product product = new Product();
        product.setCouponType(detail.orderInfo.getCouponType());
        product.setGoodsId(detail.orderInfo.getGoodsId());
        intent.putExtra("goods", product);
        detail.startActivity(intent);
    }
}
