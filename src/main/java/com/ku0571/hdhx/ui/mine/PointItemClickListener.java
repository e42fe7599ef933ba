/*
 * Opens PointGoodsDetail for a tapped row of MyFavor's goodsList, handing over the item itself and
 * its position, with request code 3 for the result.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;

import java.io.Serializable;

class PointItemClickListener implements AdapterView.OnItemClickListener {

    final MyFavor owner;

    PointItemClickListener(MyFavor owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(KuLifeApplication.getInstance(), PointGoodsDetail.class);
        // The cast needs the list item to be Serializable; otherwise it throws at runtime.
        intent.putExtra("goods", (Serializable) owner.goodsList.get(position));
        intent.putExtra("position", position);
        owner.startActivityForResult(intent, 3);
    }
}
