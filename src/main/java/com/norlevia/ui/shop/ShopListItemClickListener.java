/*
 * Opens ShopDetail for the tapped shop, passing its shop id and distance as the 'id' and
 * 'distance' extras.
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

class ShopListItemClickListener implements AdapterView.OnItemClickListener {

    ShopListItemClickListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of shopList, so position 1 is shopList[0]. Position 0 and
        // positions past the last shop are ignored.
        if (position >= 1 && position < fragment.shopList.size() + 1) {
            Intent intent = new Intent(KuLifeApplication.getInstance(), ShopDetail.class);
            intent.putExtra("id", fragment.shopList.get(position - 1).getShopId());
            intent.putExtra("distance", fragment.shopList.get(position - 1).getDistance());
            fragment.startActivity(intent);
        }
    }

    final ShopFragment fragment;

}
