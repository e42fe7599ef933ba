/*
 * Closes the MyFavor screen when its back control is clicked.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class FavorBackListener implements View.OnClickListener {
	final MyFavor favor;

	FavorBackListener(MyFavor favor) {
		this.favor = favor;
	}

	@Override
	public void onClick(View arg0) {
		favor.finish();
	}
}
