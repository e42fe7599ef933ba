package com.ku0571.hdhx.ui.mine;

import android.view.View;

class FavorBackClickListener implements View.OnClickListener {
	final MyFavor favor;

	FavorBackClickListener(MyFavor favor) {
		this.favor = favor;
	}

	@Override
	public void onClick(View arg0) {
		favor.finish();
	}
}
