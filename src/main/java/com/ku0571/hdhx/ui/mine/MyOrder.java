/*
 * Shows the member's orders in two lists behind a two-item selector labelled rated and unrated,
 * each list with its own page counter, container and loading view. onCreate sets orderStatus to
 * "4", attaches an adapter over ratedList to the first list, wires scroll and item-click listeners
 * that each receive this activity, and requests page 1 for the first list. Both load methods post
 * token, orderStatus, page and page size 10 to the same order-list endpoint; they differ only in
 * the response listener and the container bound to the request.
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
import com.ku0571.hdhx.adapter.OrderAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.RadioSelectorView;
import com.ku0571.hdhx.model.Order;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrder extends Activity {
	private ImageView backButton;

	RadioSelectorView statusSegment;
	ListView ratedListView;
	ListView unratedListView;
	RelativeLayout orderLayout;
	String orderStatus;
	int ratedPage;
	int unratedPage;
	List<Order> ratedList;
	List<Order> unratedList;
	OrderAdapter ratedAdapter;

	OrderAdapter unratedAdapter;
	String orderStatusText;
	View ratedFooterView;
	View unratedFooterView;
	View ratedContainer;
	View unratedContainer;
	View ratedLoading;
	View unratedLoading;
	/**
	 * Binds the request to ratedContainer and keeps the view postWithViewRefresh returns in
	 * ratedLoading; the status sent is the shared orderStatus field.
	 */
	final void loadRatedOrders(int page) {

		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("status", orderStatus);
		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		ratedLoading =  VolleyRequests.postWithViewRefresh(this, ApiUrls.orderListUrl, new FirstOrderResponseListener(this), parameters, ratedContainer);

	}
	/**
	 * Same request for the second list, bound to unratedContainer with its own listener and
	 * loading view.
	 */
	final void loadUnratedOrders(int page) {

		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("status", orderStatus);
		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		unratedLoading =  VolleyRequests.postWithViewRefresh(this, ApiUrls.orderListUrl, new SecondOrderResponseListener(this), parameters, unratedContainer);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myorder);
		PushAgent.getInstance(this).onAppStart();
		//初始化变量
		orderStatus = "4";
		unratedPage = 1;
		ratedPage = 1;
		if (ratedList == null) {
			ratedList = new ArrayList();
		} else {
			ratedList.clear();
		}
		// Each list gets its own footer instance, since a View can have only one parent.
		ratedFooterView = View.inflate(this, R.layout.loading, null);
		unratedFooterView = View.inflate(this, R.layout.loading, null);
		//定义控件
		backButton = (ImageView)findViewById(R.id.back_iv33);
		statusSegment = (RadioSelectorView)findViewById(R.id.order_segment);
		ratedContainer = findViewById(R.id.containerView1);
		unratedContainer = findViewById(R.id.containerView2);
		ratedListView = (ListView)findViewById(R.id.order_lv1);
		unratedListView = (ListView)findViewById(R.id.order_lv2);
		orderLayout = (RelativeLayout)findViewById(R.id.order_relative);
		//定义点击事件
		backButton.setOnClickListener(new OrderBackClickListener(this));
		statusSegment.setOnChangeListener(new OrderTabChangeListener(this));
		statusSegment.setItems(2,new String[]{"已评价","未评价"});
		statusSegment.setItemSize(44);
		statusSegment.build();
		// Only the first list gets an adapter here, over ratedList.
		ratedAdapter= new OrderAdapter(this, ratedList);
		ratedListView.setAdapter(ratedAdapter);
		ratedListView.setOnScrollListener(new FirstOrderListScrollListener(this));
		ratedListView.setOnItemClickListener(new FirstOrderItemClickListener(this));
		unratedListView.setOnScrollListener(new SecondOrderListScrollListener(this));
		unratedListView.setOnItemClickListener(new SecondOrderItemClickListener(this));
		// Initial request: first list, page 1.
		loadRatedOrders(ratedPage);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page name "MO" pairs this onPageEnd with onPageStart in onResume.
		MobclickAgent.onPageEnd("MO");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MO");
		MobclickAgent.onResume(this);
	}
}
