/*
 * Handles the older-records option in the range dialog opened from ConsumeRecord. It always closes
 * the dialog. Only when no end date is set yet does it mark this option with a check icon, set the
 * end date to 90 days before now, and reload the active tab's list from page 1. Tapping it again
 * while a date is set does nothing beyond closing the dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.ku0571.hdhx.R;

class ConsumeRangeAgoListener implements View.OnClickListener{

	final ConsumeRangeDialogClickListener parentListener;
	final TextView agoOption;
	final TextView currentOption;

	public ConsumeRangeAgoListener(ConsumeRangeDialogClickListener parentListener, TextView agoOption, TextView currentOption) {
		super();
		this.parentListener = parentListener;
		this.agoOption = agoOption;
		this.currentOption = currentOption;
	}

	@Override
	public void onClick(View v) {
		// loadingDialog here is the range dialog built by ConsumeRangeDialogClickListener, not a
		// progress indicator.
		parentListener.consumeRecord.loadingDialog.dismiss();
		if (parentListener.consumeRecord.endTime == null) {
			parentListener.consumeRecord.timeSwitch.setText(parentListener.consumeRecord.getString(R.string.time2_txt));
			agoOption.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.ok, 0);
			currentOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (parentListener.consumeRecord.currentTime == null)
				parentListener.consumeRecord.currentTime = new Time();
			// The 1000L keeps the product a long, because 90*24*60*60*1000 is 7,776,000,000, which
			// would overflow an int.
			parentListener.consumeRecord.currentTime.set(System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L);
			// The end date is formatted as a four-digit year, month and day joined by hyphens.
			parentListener.consumeRecord.endTime = parentListener.consumeRecord.currentTime
					.format("%Y-%m-%d");
			// A status of 1 means the rated tab is on screen. Clearing and notifying before the
			// load empties the list so old rows do not mix with filtered ones.
			if (parentListener.consumeRecord.status == 1) {
				parentListener.consumeRecord.ratedRecords.clear();
				parentListener.consumeRecord.ratedAdapter
						.notifyDataSetChanged();
				parentListener.consumeRecord.ratedPage = 1;
				parentListener.consumeRecord
						.loadRatedRecords(parentListener.consumeRecord.ratedPage);
			} else {
				parentListener.consumeRecord.unratedRecords.clear();
				parentListener.consumeRecord.unratedAdapter
						.notifyDataSetChanged();
				parentListener.consumeRecord.unratedPage = 1;
				parentListener.consumeRecord
						.loadUnratedRecords(parentListener.consumeRecord.unratedPage);
			}
		}
	}
}
