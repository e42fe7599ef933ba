/*
 * Applies the sort option tapped in the sort popup: closes the popup, takes the key and label at
 * that position, marks it selected and reloads. sortKeys, sortLabels and the adapter rows must
 * therefore share indices.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SublistFilterItemClickListener implements OnItemClickListener {
	private final BaomuSublist sublist;

	SublistFilterItemClickListener(BaomuSublist sublist) {
		this.sublist = sublist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		sublist.sortPopup.setVisibility(View.GONE);
		sublist.sortKey = sublist.sortKeys[position];
		sublist.sortTextView.setText(sublist.sortLabels[position]);
		sublist.orderAdapter.setSelected(position);
		sublist.refresh();
	}
}
