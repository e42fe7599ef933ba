/*
 * Click handler on DoneExchange that opens the PointGoods list and closes DoneExchange. When the
 * application holds a main activity, it calls onIndexChanged(3) on it, as the detail click
 * listener does.
 */
package com.ku0571.hdhx.ui.others;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.ui.mine.PointGoods;

class DoneExchangeGoodsClickListener implements View.OnClickListener {
    final DoneExchange exchange;

    DoneExchangeGoodsClickListener(DoneExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(exchange, PointGoods.class);
        exchange.startActivity(intent);
        exchange.finish();
        if (KuLifeApplication.getInstance().getMainActivity() != null) {
            KuLifeApplication.getInstance().getMainActivity().onIndexChanged(3);
        }
    }
}
