/*
 * On a back press, returns from PointExchangeList to MyPoint. CLEAR_TOP with SINGLE_TOP reuses an
 * existing MyPoint in the task, and then the list finishes.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;

class PointExchangeListBackListener implements View.OnClickListener {

	final PointExchangeList pointExchangeList;

	PointExchangeListBackListener(PointExchangeList pel) {
		this.pointExchangeList = pel;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pointExchangeList, MyPoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pointExchangeList.startActivity(intent);
		pointExchangeList.finish();
	}

}
