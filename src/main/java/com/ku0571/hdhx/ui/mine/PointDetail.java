/*
 * Shows the user's points history in two tabs, income and expense. Each tab has its own ListView,
 * loading footer, container view, empty-state layout, loading flag and page counter. onCreate
 * resets that state, builds the two-item segment selector, attaches the first list's footer and
 * adapter, installs scroll listeners on both lists and loads the first income page. loadIncome and
 * loadExpense post the same parameter set and store the view returned by the request helper; they
 * differ in the container they pass and the listeners they use.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.PointListAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.RadioSelectorView;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointDetail extends Activity {
	private ImageView backView;
	List incomeItems, expenseItems;
	RadioSelectorView segmentSelector;
	ListView listView, listView2;
	PointListAdapter incomeAdapter, expenseAdapter;
	View incomeFooter, expenseFooter, listContainer1, listContainer2,
			incomeRequest, expenseRequest;
	RelativeLayout emptyLayout1, emptyLayout2;
	/**
	 * Per-tab state. onCreate sets both flags to false and both pages to 1 before any request is
	 * sent.
	 */
	boolean incomeLoading, expenseLoading;
	int incomePage, expensePage;

	/**
	 * Both tabs call memberPointsLogListUrl with ten items per page. Only "effect" and the listeners differ,
	 * and pages start at 1.
	 */
	final void loadIncome(int page, int direction) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// The direction argument is sent as "effect" in decimal. onCreate passes 1 for the first
		// income load.
		params.put("effect", String.valueOf(direction));
		params.put("source", "1");
		params.put("page_index", String.valueOf(page));
		params.put("page_size", "10");
		// The helper receives listContainer1, and its return value is kept in incomeRequest.
		// Failures go to the refresh error listener.
		incomeRequest = VolleyRequests.postWithMapAndError(this, ApiUrls.memberPointsLogListUrl,
				new PointDetailResponseListener(this),
				new PointDetailRefreshErrorListener(this), params,
				listContainer1);
	}

	final void loadExpense(int page, int direction) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("effect", String.valueOf(direction));
		params.put("source", "1");
		params.put("page_index", String.valueOf(page));
		params.put("page_size", "10");
		// Same request as loadIncome, but tied to listContainer2, expenseRequest and the load-more
		// listeners.
		expenseRequest = VolleyRequests.postWithMapAndError(this, ApiUrls.memberPointsLogListUrl,
				new PointDetailLoadMoreListener(this),
				new PointDetailLoadMoreErrorListener(this), params,
				listContainer2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_detail);
		PushAgent.getInstance(this).onAppStart();
		this.incomeLoading = false;
		this.expenseLoading = false;
		this.incomePage = 1;
		this.expensePage = 1;
		// Each list is either created or emptied, so the income adapter built below starts from an
		// empty list.
		if (this.incomeItems == null) {
			this.incomeItems = new ArrayList();
		} else {
			this.incomeItems.clear();
		}
		if (this.expenseItems == null) {
			this.expenseItems = new ArrayList();
		} else {
			this.expenseItems.clear();
		}
		// Each list gets its own inflated footer, because a single view instance can have only one
		// parent.
		this.incomeFooter = View.inflate(this, R.layout.loading, null);
		this.expenseFooter = View.inflate(this, R.layout.loading, null);
		this.backView = (ImageView) this.findViewById(R.id.back_iv31);
		this.listContainer1 = this.findViewById(R.id.containerView1);
		this.listContainer2 = this.findViewById(R.id.containerView2);
		this.emptyLayout1 = (RelativeLayout) this
				.findViewById(R.id.norecord_relative1);
		this.emptyLayout2 = (RelativeLayout) this
				.findViewById(R.id.norecord_relative2);
		this.segmentSelector = (RadioSelectorView) this
				.findViewById(R.id.point_segment);
		this.listView = (ListView) this.findViewById(R.id.point_lv);
		this.listView2 = (ListView) this.findViewById(R.id.point_lv2);
		backView.setOnClickListener(new PointDetailCloseListener(this));
		this.segmentSelector.setOnChangeListener(new PointDetailTabListener(
				this));
		// Sets up two segments, labeled income and expense, with item size 44, and calls build()
		// once they are configured.
		this.segmentSelector.setItems(2, new String[] { "收入", "支出" });
		this.segmentSelector.setItemSize(44);
		this.segmentSelector.build();
		this.incomeAdapter = new PointListAdapter(this, this.incomeItems);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		this.listView.addFooterView(this.incomeFooter);
		this.listView.setAdapter(this.incomeAdapter);
		this.listView.setOnScrollListener(new PointDetailTopScrollListener(this));
		// The second list gets only a scroll listener here; onCreate gives it no footer or
		// adapter.
		this.listView2.setOnScrollListener(new PointDetailBottomScrollListener(
				this));
		loadIncome(this.incomePage, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PD");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PD");
		MobclickAgent.onResume(this);
	}
}
