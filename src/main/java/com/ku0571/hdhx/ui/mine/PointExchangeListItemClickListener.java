/*
 * Opens PointExchangeDetail for a tapped exchange record, passing the record's id as the "id"
 * extra.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PointExchangeListItemClickListener implements
		AdapterView.OnItemClickListener {

	final PointExchangeList pointExchangeList;

	PointExchangeListItemClickListener(PointExchangeList pel) {
		this.pointExchangeList = pel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Intent intent = new Intent(pointExchangeList, PointExchangeDetail.class);
    	// position is used directly as an index into points, with no header offset.
    	intent.putExtra("id", pointExchangeList.points.get(position).getId());
    	pointExchangeList.startActivity(intent);
	}

}
