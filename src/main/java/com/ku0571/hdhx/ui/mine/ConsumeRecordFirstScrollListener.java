/*
 * Infinite scroll for the rated list. onScroll records the index of the last visible row. When
 * scrolling stops with that row being the adapter's last, a loading footer is added and the page
 * held in ratedPage is requested.
 */
package com.ku0571.hdhx.ui.mine;

import android.widget.AbsListView;

class ConsumeRecordFirstScrollListener implements AbsListView.OnScrollListener{

	final ConsumeRecord consumeRecord;

	ConsumeRecordFirstScrollListener(ConsumeRecord consumeRecord){
		this.consumeRecord = consumeRecord;
	}

	private int lastVisibleEnd;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 10 rows showing from index 20, this stores 29, and a 30-item adapter then triggers
		// a load.
		lastVisibleEnd = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleEnd == consumeRecord.ratedAdapter.getCount() - 1) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				consumeRecord.ratedListView.addFooterView(consumeRecord.ratedFooter);
				consumeRecord.loadRatedRecords(consumeRecord.ratedPage);
			}
		}
	}
}
