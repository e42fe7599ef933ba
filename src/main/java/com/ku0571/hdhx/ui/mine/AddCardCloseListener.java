/*
 * Closes the AddCard screen by finishing the activity it was built with each time the clicked view
 * fires.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class AddCardCloseListener implements View.OnClickListener {
	final AddCard card;

	AddCardCloseListener(AddCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View arg0) {
		card.finish();
	}
}
