/*
 * Opens a detail screen for the tapped row of the discount list, choosing the screen by the item's
 * type and source. Type 1 opens ShopDetail by id. Type 2 opens YouhuiDetail when the source is
 * "kuyou" and VendorYouhuiDetail otherwise, both with goodsId and shopId. Other types are ignored.
 */
package com.ku0571.hdhx.ui.discount;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.norlevia.ui.shop.ShopDetail;

/**
 * This click listener is for items in activity.shopList
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {

    final DiscountActivity activity;

    ShopItemClickListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are offset by one from shopList. For example, with 10 items, positions 1 to 10
        // map to indexes 0 to 9, while position 0 and position 11 do nothing.
        if (position >= 1 && position < activity.shopList.size() + 1) {
            if (activity.shopList.get(position - 1).getType() == 1) {
                Intent intent = new Intent(KuLifeApplication.getInstance(), ShopDetail.class);
                intent.putExtra("id", activity.shopList.get(position - 1).getId());
                activity.startActivity(intent);
            } else if (activity.shopList.get(position - 1).getType() == 2) {

                // getSource must be non-null here, since equals is called on it.
                if (activity.shopList.get(position - 1).getSource().equals("kuyou")) {
                    Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
                    intent.putExtra("goodsId", activity.shopList.get(position - 1).getDealId());
                    intent.putExtra("shopId", activity.shopList.get(position - 1).getShopId());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
                    intent.putExtra("goodsId", activity.shopList.get(position - 1).getDealId());
                    intent.putExtra("shopId", activity.shopList.get(position - 1).getShopId());
                    // The sourcename extra is added only for items whose target URL is non-null,
                    // so other vendor items open without it.
                    if (activity.shopList.get(position - 1).getTargetUrl() != null)
                        intent.putExtra("sourcename", activity.shopList.get(position - 1).getSourceName());
                    activity.startActivity(intent);
                }
            }
        }
    }
}
