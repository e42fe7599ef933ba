/*
 * Shows the member's coupons in a paged list under a three-item status selector, with a
 * bottom-docked delete dialog. onCreate builds the views, attaches the adapter over couponList,
 * registers scroll, tab and long-press listeners that each receive this activity, and requests
 * page 1 with status "1". loadCoupons posts status, page and a fixed page size of 10 without a
 * loading indicator. requestCouponAction posts a coupon id with a loading indicator and hands the
 * row index to its response listener. showDeleteDialog gives its buttons listeners that hold the
 * same index and coupon id.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.CouponListAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.RadioSelectorView;
import com.ku0571.hdhx.model.Coupon;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCoupon extends Activity {
	RadioSelectorView statusSegment;
	ListView couponListView;
	List<Coupon> couponList;
	List unusedList;
	CouponListAdapter couponAdapter;
	int currentPage;
	String currentStatus;
	View footerView;
	RelativeLayout couponLayout;
	String selectedStatus;
	Dialog deleteDialog = null;
	private ImageView backButton;
	private TextView buyButton;
	/**
	 * Builds a fresh AlertDialog on each call and keeps it in deleteDialog; both buttons get
	 * listeners created with this activity, and the delete listener also gets the row index and
	 * coupon id.
	 */
	void showDeleteDialog(int index, int couponId) {

		deleteDialog = new AlertDialog.Builder(this).create();

		deleteDialog.setCanceledOnTouchOutside(true);
		Window window = deleteDialog.getWindow();

		// Docks the dialog at the bottom of the screen and applies the window animation from the
		// style resource.
		window.setGravity(Gravity.BOTTOM);

		window.setWindowAnimations(R.style.Sex_style);

		View view = View.inflate(this, R.layout.delete_dialog, null);
		TextView deleteButton = (TextView) view.findViewById(R.id.delete_tv);
		TextView cancelButton = (TextView) view.findViewById(R.id.cancel_tv4);
		deleteButton.setOnClickListener(new CouponDeleteConfirmListener(this, index, couponId));
		cancelButton.setOnClickListener(new CouponDialogCancelListener(this));
		deleteDialog.show();

		// The custom layout is set after show() because AlertDialog installs its own content when
		// first shown, which would replace a view set earlier.
		deleteDialog.setContentView(view);
	}

	/**
	 * Only the coupon id goes to the cancel-coupon endpoint; index is not sent, it is handed to
	 * the response listener together with this activity.
	 */
	final void requestCouponAction(int couponId, int index) {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("id", String.valueOf(couponId));
		VolleyRequests.postWithLoading(this,ApiUrls.cancelMemberCouponUrl, new CouponDeleteResponseListener(this, index), parameters);
	}

	/**
	 * Requests one page of coupons for the given status; page_size is fixed at 10 and page
	 * numbering starts at 1, as onCreate shows.
	 */
	void loadCoupons(String status, int page) {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("status", status);
		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		VolleyRequests.postSilently(this,ApiUrls.memberCouponListUrl, new CouponListResponseListener(this), parameters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mycoupon);
		PushAgent.getInstance(this).onAppStart();
		// 初始化变量
		if (couponList == null) {
			couponList = new ArrayList();
		} else {
			couponList.clear();
		}
		// The first request uses these values: page 1, status "1".
		currentPage = 1;
		currentStatus = "1";
		footerView = View.inflate(this, R.layout.loading, null);
		// 定义控件
		backButton = (ImageView) findViewById(R.id.back_iv29);
		couponLayout = (RelativeLayout) findViewById(R.id.coupon_relative);
		statusSegment = (RadioSelectorView) findViewById(R.id.coupon_segment);
		couponListView = (ListView) findViewById(R.id.coupon_lv);
		// 定义点击事件
		buyButton = (TextView) findViewById(R.id.buy_tv);
		statusSegment.setOnChangeListener(new CouponTabListener(this));
		buyButton.setOnClickListener(new CouponCloseListener(this));
		// Items and item size are set before build() is called; the count 3 matches the three
		// labels.
		statusSegment.setItems(3, new String[]{"未使用","已使用","已过期"});
		statusSegment.setItemSize(44);
		statusSegment.build();
		backButton.setOnClickListener(new CouponBackListener(this));

		// The footer is added before setAdapter, since ListView on older Android versions rejects
		// addFooterView once an adapter is set.
		couponListView.addFooterView(footerView);
		couponAdapter = new CouponListAdapter(MyCoupon.this, couponList);
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnScrollListener(new CouponScrollListener(this));
		couponListView.setOnItemLongClickListener(new CouponLongClickListener(this));
		loadCoupons(currentStatus, currentPage);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd here and onPageStart in onResume use the same page name "MC" so the two calls
		// pair up as one page visit.
		MobclickAgent.onPageEnd("MC");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MC");
		MobclickAgent.onResume(this);
	}

}
