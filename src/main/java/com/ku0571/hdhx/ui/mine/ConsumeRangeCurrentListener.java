/*
 * Counterpart of the older-records option. It closes the range dialog and, only when an end date
 * is set, clears that date, moves the check icon to this option, switches the header label and
 * reloads the active tab's list from page 1. A null end date is what marks the current range as
 * chosen, so a second tap only closes the dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.ku0571.hdhx.R;

class ConsumeRangeCurrentListener implements View.OnClickListener{

	final ConsumeRangeDialogClickListener parentListener;
	final TextView currentOption;
	final TextView agoOption;

	public ConsumeRangeCurrentListener(ConsumeRangeDialogClickListener parentListener, TextView currentOption, TextView agoOption) {
		super();
		this.parentListener = parentListener;
		this.currentOption = currentOption;
		this.agoOption = agoOption;
	}

	@Override
	public void onClick(View v) {
		parentListener.consumeRecord.loadingDialog.dismiss();
		if (parentListener.consumeRecord.endTime != null) {
			parentListener.consumeRecord.timeSwitch.setText(parentListener.consumeRecord.getString(R.string.time1_txt));
			currentOption.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.ok, 0);
			agoOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			parentListener.consumeRecord.endTime = null;
			// The status value picks the tab in the same way as the other option. A value of 1
			// reloads the rated list and anything else reloads the unrated one, each reset to page
			// 1 after its rows are cleared.
			if (parentListener.consumeRecord.status == 1) {
				parentListener.consumeRecord.ratedRecords.clear();
				parentListener.consumeRecord.ratedAdapter.notifyDataSetChanged();
				parentListener.consumeRecord.ratedPage = 1;
				parentListener.consumeRecord.loadRatedRecords(parentListener.consumeRecord.ratedPage);
			} else {
				parentListener.consumeRecord.unratedRecords.clear();
				parentListener.consumeRecord.unratedAdapter.notifyDataSetChanged();
				parentListener.consumeRecord.unratedPage = 1;
				parentListener.consumeRecord.loadUnratedRecords(parentListener.consumeRecord.unratedPage);
			}
		}
	}
}
