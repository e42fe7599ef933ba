/*
 * Shows one page at a time of the comments for a shop or a deal, picked by the "id" and "type"
 * extras. onCreate resets the page state, finds the views, binds the adapter to the comments list
 * and then calls loadComments. loadComments builds the query from pageIndex, pageSize and the
 * target, and fetchComments sends it as a GET whose success and error listeners receive this
 * activity.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.CommentListAdapter;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.ku0571.hdhx.vendor.pulltorefresh.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends Activity {

	XListView commentList;

	List comments;

	CommentListAdapter adapter;

	RelativeLayout loadingLayout;

	List pendingItems;

	private ImageView backButton;

	private int targetId;

	private int targetType;

	int pageIndex = 1;

	int pageSize = 15;

	/**
	 * Example: pageIndex 1, pageSize 15, type 1 and id 42 give page_index=1, page_size=15 and
	 * shop_id=42, built onto reviewListUrl.
	 */
	final void loadComments() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		// type 1 lists the comments of a shop, any other type those of a deal
		if (targetType == 1) {
			params.put("shop_id", String.valueOf(targetId));
		} else {
			params.put("deal_id", String.valueOf(targetId));
		}
		String url = UrlBuilder
				.buildUrl(ApiUrls.reviewListUrl, params);
		fetchComments(url);
	}

	private void fetchComments(String url) {
		VolleyRequests.getWithError(this, url, new CommentResponseListener(
				this), new CommentErrorListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		PushAgent.getInstance(this).onAppStart();
		// Makes sure the list is empty before the adapter is bound to it.
		if (comments == null) {
			comments = new ArrayList();
		} else {
			comments.clear();
		}
		// Reset so the first request asks for page 1.
		pageIndex = 1;
		// A missing extra reads as 0, and type 0 takes the deal_id branch in loadComments.
		targetId = getIntent().getIntExtra("id", 0);
		targetType = getIntent().getIntExtra("type", 0);
		backButton = (ImageView) findViewById(R.id.back_iv17);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_relative5);
		commentList = (XListView) findViewById(R.id.comment_pulltorefreshLv);
		commentList.setVisibility(View.GONE);
		// Allows pull-up loading of further pages.
		commentList.setPullLoadEnable(true);

		backButton.setOnClickListener(new FinishOnClickListener(this));
		commentList.setXListViewListener(new CommentRefreshListener(this));
		// The adapter gets this same list instance, not a copy made here.
		adapter = new CommentListAdapter(this, comments);
		commentList.setAdapter(adapter);
		loadComments();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one in onResume, so analytics pairs the page start and end.
		MobclickAgent.onPageEnd("CA");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CA");
		MobclickAgent.onResume(this);
	}

}
