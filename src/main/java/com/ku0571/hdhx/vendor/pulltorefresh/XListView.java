package com.ku0571.hdhx.vendor.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.ku0571.hdhx.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * Pulling the header down past its content height and letting go calls onRefresh; pulling the
 * footer up (or tapping it) calls onLoadMore. Both ends spring back with a Scroller.
 */
public class XListView extends ListView {
	// The pull moves the header or footer by the finger's distance divided by this.
	private static final float OFFSET_RATIO = 1.8f;
	// The footer must be pulled more than this many pixels to load on release.
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int SCROLL_DURATION = 400;

	private float lastY = -1;
	private Scroller scroller;
	// true while the scroller springs the header back, false while it springs the footer back
	private boolean scrollingHeader;
	private OnScrollListener scrollListener;
	private PullRefreshListener refreshListener;

	XListViewHeader headerView;
	// the header's content, whose height is the pull needed to refresh (HeaderHeightListener)
	View headerContent;
	private TextView headerTimeView;
	int headerHeight;
	private boolean refreshing = false;

	private XListViewFooter footerView;
	private boolean pullLoadEnabled;
	boolean isLoadingMore;
	private boolean footerAdded = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new XListViewHeader(context);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		footerView = new XListViewFooter(context);
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, before the adapter, so it stays the last row.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	public void setXListViewListener(PullRefreshListener listener) {
		refreshListener = listener;
	}

	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setState(0);
		}
	}

	/**
	 * The footer says there is no more data and stops loading on pull or tap until
	 * setPullLoadEnable(true) turns loading back on.
	 */
	public void setNoMoreData() {
		isLoadingMore = false;
		pullLoadEnabled = false;
		footerView.setOnClickListener(null);
		footerView.show();
		footerView.setState(3);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
		super.setOnScrollListener(listener);
	}

	void startLoadMore() {
		isLoadingMore = true;
		footerView.setState(2);
		if (refreshListener != null)
			refreshListener.onLoadMore();
	}

	private void invokeOnScrolling() {
		if (scrollListener instanceof XScrollListener)
			((XScrollListener) scrollListener).onXScrolling(this);
	}

	private void updateHeaderHeight(float delta) {
		headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
		if (!refreshing) {
			if (headerView.getVisiableHeight() > headerHeight)
				headerView.setState(1);
			else
				headerView.setState(0);
		}
		// Keeps the growing header in sight.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// While refreshing, a header pulled no further than its content stays as it is.
		if (refreshing && height <= headerHeight)
			return;
		int finalHeight = refreshing ? headerHeight : 0;
		scrollingHeader = true;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !isLoadingMore) {
			if (height > PULL_LOAD_MORE_DELTA)
				footerView.setState(1);
			else
				footerView.setState(0);
		}
		footerView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollingHeader = false;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
				invokeOnScrolling();
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!refreshing && headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					headerView.setState(2);
					if (refreshListener != null)
						refreshListener.onRefresh();
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == getCount() - 1) {
				if (pullLoadEnabled && !isLoadingMore
						&& footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA)
					startLoadMore();
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollingHeader)
				headerView.setVisiableHeight(scroller.getCurrY());
			else
				footerView.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}
}
