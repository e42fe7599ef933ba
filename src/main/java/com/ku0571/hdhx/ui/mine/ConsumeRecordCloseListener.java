/*
 * Finishes the ConsumeRecord activity on click. It holds no state beyond that activity reference.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class ConsumeRecordCloseListener implements View.OnClickListener{

	final ConsumeRecord consumeRecord;


	public ConsumeRecordCloseListener(ConsumeRecord consumeRecord) {
		super();
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onClick(View v) {
		consumeRecord.finish();
	}
}
