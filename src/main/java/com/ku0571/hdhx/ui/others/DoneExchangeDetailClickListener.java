/*
 * Click handler on the DoneExchange screen. It opens PointExchangeDetail for the id that
 * DoneExchange received as its pointId extra (0 if absent), closes DoneExchange, and calls
 * onIndexChanged(3) on the main activity when the application holds one.
 */
package com.ku0571.hdhx.ui.others;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.ui.mine.PointExchangeDetail;

class DoneExchangeDetailClickListener implements View.OnClickListener {
    final DoneExchange exchange;

    DoneExchangeDetailClickListener(DoneExchange exchange) {
        this.exchange = exchange;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(exchange, PointExchangeDetail.class);
        intent.putExtra("id", exchange.getIntent().getIntExtra("pointId", 0));
        exchange.startActivity(intent);
        exchange.finish();
        if (KuLifeApplication.getInstance().getMainActivity() != null) {
            KuLifeApplication.getInstance().getMainActivity().onIndexChanged(3);
        }
    }
}
