/*
 * Opens PointGoodsDetail for the goods behind an exchange record, passing detailData as the
 * "goods" extra.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class PointExchangeDetailGoodsClickListener implements View.OnClickListener {

    final PointExchangeDetail pointExchangeDetail;

    PointExchangeDetailGoodsClickListener(PointExchangeDetail ped) {
        this.pointExchangeDetail = ped;
    }

    @Override
    public void onClick(View v) {
        // detailModel is set only once the detail response has been parsed, so taps before then do
        // nothing.
        if(pointExchangeDetail.detailModel == null) return;
        Intent intent = new Intent(pointExchangeDetail, PointGoodsDetail.class);
        intent.putExtra("goods", pointExchangeDetail.detailData);
        // The "virtual" extra is added only for virtual goods.
        if(pointExchangeDetail.detailModel.isVirtual()) intent.putExtra("virtual", true);
        pointExchangeDetail.startActivity(intent);
    }

}
