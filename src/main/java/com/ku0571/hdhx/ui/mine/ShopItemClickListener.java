/*
 * Opens ShopDetail for a tapped row of MyFavor's couponList, passing that item's shop id and row
 * position, with request code 2 so its result can be told apart from codes 1 and 3.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.norlevia.ui.shop.ShopDetail;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final MyFavor owner;

    ShopItemClickListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(KuLifeApplication.getInstance(), ShopDetail.class);
        intent.putExtra("id", owner.couponList.get(position).getShopId());
        intent.putExtra("position", position);  //位置
        owner.startActivityForResult(intent, 2);
    }
}
