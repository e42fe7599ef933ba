/*
 * Shows bill records in two tabs, labelled rated and unrated, each a ListView with its own loading
 * footer, page counter and container view. loadRatedRecords and loadUnratedRecords send the same
 * request to billListUrl: ten records per page, the shared status field and an optional endTime.
 * They differ only in their listeners and container. onCreate builds the rated list and loads its
 * first page; the unrated list's data and adapter are not set up here. When onResume finds the
 * static needRefresh flag true, it reloads the rated tab from page 1 and switches the selector
 * back to it.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.OrderRecordAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.RadioSelectorView;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConsumeRecord extends Activity{
	private ImageView backButton;
	RelativeLayout recordLayout;
	
	RadioSelectorView segmentSelector;
	
	ListView ratedListView, unratedListView;
	OrderRecordAdapter ratedAdapter, unratedAdapter;
	List ratedRecords, unratedRecords;
	int ratedPage, unratedPage, currentTab, status;
	String endTime;
	View ratedFooter, unratedFooter, dividerLine;
	View ratedContainer, unratedContainer, ratedRequest, unratedRequest;
	TextView timeSwitch;
	Time currentTime;
	
	/**
	 * Static, so one flag is shared by every instance and can be set without a reference to this
	 * activity. onCreate resets it so a value left by an earlier instance does not force a reload.
	 */
	public static boolean needRefresh = false;
	
	Dialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consume_record);
		PushAgent.getInstance(ConsumeRecord.this).onAppStart();
		
		needRefresh = false;
		
		// Creates the list on first use and otherwise empties it, so the adapter built below
		// starts with no rows.
		if(ratedRecords == null){
			ratedRecords = new ArrayList();
		}else{
			ratedRecords.clear();
		}
		
		unratedPage = 1;
		ratedPage = 1;
		status = 1;
		endTime = null;
		
		// Inflated twice because a view can have only one parent, so each ListView needs its own
		// footer.
		ratedFooter = View.inflate(ConsumeRecord.this, R.layout.loading, null);
		unratedFooter = View.inflate(ConsumeRecord.this, R.layout.loading, null);
		
		backButton = (ImageView)findViewById(R.id.back_iv11);
		timeSwitch = (TextView)findViewById(R.id.timeSwitch);
		dividerLine = findViewById(R.id.line2);
		dividerLine.getViewTreeObserver().addOnGlobalLayoutListener(new ConsumeRecordLayoutListener(this));
		
		ratedContainer = findViewById(R.id.containerView1);
		unratedContainer = findViewById(R.id.containerView2);
		
		recordLayout = (RelativeLayout)findViewById(R.id.record_relative);
		segmentSelector = (RadioSelectorView)findViewById(R.id.record_segment);
		ratedListView = (ListView)findViewById(R.id.record_lv1);
		// Footers are added before setAdapter, which older Android versions require for
		// addFooterView.
		ratedListView.addFooterView(ratedFooter);
		unratedListView = (ListView)findViewById(R.id.record_lv2);
		unratedListView.addFooterView(unratedFooter);
		
		backButton.setOnClickListener(new ConsumeRecordCloseListener(this));
		timeSwitch.setOnClickListener(new ConsumeRangeDialogClickListener(this));
		segmentSelector.setOnChangeListener(new ConsumeRecordTabListener(this));
		segmentSelector.setItems(2, new String[]{"已评价", "未评价"});
		segmentSelector.setItemSize(44);
		segmentSelector.build();
		
		ratedAdapter = new OrderRecordAdapter(this, ratedRecords);
		ratedListView.setAdapter(ratedAdapter);
		
		ratedListView.setOnScrollListener(new ConsumeRecordFirstScrollListener(this));
		unratedListView.setOnScrollListener(new ConsumeRecordSecondScrollListener(this));
		
		// Only the rated tab loads now; ratedPage is 1 here, so the first request asks for
		// page_index 1.
		loadRatedRecords(ratedPage);
	}


	final void loadRatedRecords(int page){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("page_index", String.valueOf(page));
		params.put("page_size", "10");
		// Both loaders read the shared status field, so whatever it holds at call time decides
		// what the server is asked for; onCreate and onResume set it to 1.
		params.put("status", String.valueOf(status));
		// end_time is left out entirely while no range is chosen, rather than sent empty.
		if(endTime != null){
			params.put("end_time", endTime);
		}
		ratedRequest = VolleyRequests.postWithMapAndError(this, ApiUrls.billListUrl, new ConsumeRecordListResponseListener(this), new ConsumeRecordErrorListener(this), params, ratedContainer);
	}
	
	final void loadUnratedRecords(int page){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("page_index", String.valueOf(page));
		params.put("page_size", "10");
		params.put("status", String.valueOf(status));
		if(endTime != null){
			params.put("end_time", endTime);
		}
		unratedRequest = VolleyRequests.postWithMapAndError(this, ApiUrls.billListUrl, new ConsumeRecordSecondListResponseListener(this), new ConsumeRecordSecondErrorListener(this), params, unratedContainer);
	}
	
	
	
	/***************************************************************************************************/
	/*																								   */
	/*														友盟统计									   */
	/*																								   */
	/***************************************************************************************************/
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CR");
		MobclickAgent.onPause(ConsumeRecord.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CR");
		MobclickAgent.onResume(ConsumeRecord.this);
		if(needRefresh){
			needRefresh = false;
			// A bill was just rated: reload the rated tab and let the unrated tab load afresh on its next visit.
			status = 1;
			// Clearing and notifying before the reload empties the visible list right away, and
			// the page counter restarts at 1.
			ratedRecords.clear();
			ratedAdapter.notifyDataSetChanged();
			ratedPage = 1;
			loadRatedRecords(ratedPage);
			unratedRecords = null;
			unratedPage = 1;
			// Moves the selector back to the first tab, the rated one that was just reloaded.
			segmentSelector.setPosition(0);
		}
	}
}
