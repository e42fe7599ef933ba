/*
 * Item listener for the correction list that ShopMap shows: a tap on any row closes ShopMap's
 * dialog, and the switch over positions 0 to 4 and default then just breaks.
 */
package com.ku0571.hdhx.ui.map;

import android.view.View;
import android.widget.AdapterView;

/**
 * 纠错内容的点击事件
 */
class ShopDialogClickListener implements AdapterView.OnItemClickListener {
	final ShopMap shopMap;

	ShopDialogClickListener(ShopMap listener) {
		shopMap = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		shopMap.dialog.dismiss();
		switch (position) {// 选择了纠错的原因
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		default:
			break;
		}

	}

}
