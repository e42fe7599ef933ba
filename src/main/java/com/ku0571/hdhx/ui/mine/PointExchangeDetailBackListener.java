/*
 * On a back press, returns from PointExchangeDetail to PointExchangeList. CLEAR_TOP with
 * SINGLE_TOP reuses an existing list activity in the task instead of stacking a new one, and the
 * detail screen then finishes.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class PointExchangeDetailBackListener implements View.OnClickListener {

	final PointExchangeDetail pointExchangeDetail;

	PointExchangeDetailBackListener(PointExchangeDetail ped) {
		this.pointExchangeDetail = ped;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pointExchangeDetail, PointExchangeList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pointExchangeDetail.startActivity(intent);
		pointExchangeDetail.finish();
	}

}
