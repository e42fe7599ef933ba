/*
 * Switches ConsumeRecord between its two tabs. Position 0 sets status 1 and shows the rated
 * container. Position 1 sets status 0 and shows the unrated container, creating the unrated list,
 * its adapter and the first load the first time it opens. Each branch shows the empty layout only
 * when its list is empty and its placeholder is already gone, meaning a load finished with no
 * rows.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

import com.ku0571.hdhx.adapter.OrderRecordAdapter;
import com.ku0571.hdhx.kukit.TabChangeListener;
import com.ku0571.hdhx.model.StoreOrder;

import java.util.ArrayList;

class ConsumeRecordTabListener implements TabChangeListener{

	final ConsumeRecord consumeRecord;


	public ConsumeRecordTabListener(ConsumeRecord consumeRecord) {
		super();
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onTabSelected() {
		switch (consumeRecord.segmentSelector.getPosition()) {
		case 0:
			consumeRecord.status = 1;
			consumeRecord.ratedContainer.setVisibility(View.VISIBLE);
			consumeRecord.unratedContainer.setVisibility(View.GONE);
			// A null ratedRecords falls through to the else branch and hides the empty layout.
			if (consumeRecord.ratedRecords != null
					&& consumeRecord.ratedRecords.size() == 0
					&& consumeRecord.ratedRequest == null) {
				consumeRecord.recordLayout.setVisibility(View.VISIBLE);
			} else {
				consumeRecord.recordLayout.setVisibility(View.GONE);
			}
			break;
		case 1:
			consumeRecord.status = 0;
			// A null unratedRecords marks the unrated tab as never opened, so this block runs
			// once. The empty layout stays hidden while the first request is in flight.
			if (consumeRecord.unratedRecords == null) {
				consumeRecord.unratedRecords = new ArrayList<StoreOrder>();
				consumeRecord.unratedAdapter = new OrderRecordAdapter(consumeRecord, consumeRecord.unratedRecords);
				consumeRecord.unratedListView.setAdapter(consumeRecord.unratedAdapter);
				consumeRecord.loadUnratedRecords(consumeRecord.unratedPage);
				consumeRecord.recordLayout.setVisibility(View.GONE);
			} else if (consumeRecord.unratedRecords != null
					&& consumeRecord.unratedRecords.size() == 0
					&& consumeRecord.unratedRequest == null) {
				consumeRecord.recordLayout.setVisibility(View.VISIBLE);
			} else {
				consumeRecord.recordLayout.setVisibility(View.GONE);
			}
			consumeRecord.unratedContainer.setVisibility(View.VISIBLE);
			consumeRecord.ratedContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
