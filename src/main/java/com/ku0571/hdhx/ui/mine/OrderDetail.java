/*
 * Displays one order fetched from the server. onCreate reads the order id from the launching
 * intent, binds the header, goods and pricing views and attaches click listeners. It then calls
 * loadOrderDetail, which queues a POST to the order endpoint on this activity's own Volley queue,
 * with separate response and error listeners. Image display options are built once in onCreate and
 * kept in a field.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Order;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class OrderDetail extends Activity {
	private ImageView backView;
	/**
	 * This field and the other package-private view and data fields, unlike backView, detailLayout
	 * and showDetailText, can be reached from other classes in this package.
	 */
	ImageView thumbView;
	TextView titleText, summaryText, priceText, expireText, commentText,
			subtitleText, detailText, orderNumText, phoneText,
			timeText, consumeText, totalText, paidText;
	RelativeLayout detailLayout2;
	private RelativeLayout detailLayout;
	private TextView showDetailText;
	int orderId;
	Order orderInfo;
	DisplayImageOptions displayOptions;
	private RequestQueue requestQueue;

	/**
	 * Must run only after requestQueue exists. The activity itself is handed to the request and to
	 * both listeners.
	 */
	private void loadOrderDetail() {
		requestQueue.add(new OrderDetailRequest(this,
				Request.Method.POST, ApiUrls.orderUrl,
				new OrderDetailResponseListener(this),
				new OrderDetailErrorListener(this)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_detail);
		// Each activity instance gets its own queue. It is created before loadOrderDetail runs at
		// the end of onCreate.
		requestQueue = Volley.newRequestQueue(this);
		PushAgent.getInstance(this).onAppStart();
		// Shows default_thumb while an image loads and when the URI is empty, and caches images
		// both in memory and on disk.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
		// A launch without an "id" extra yields orderId 1 instead of an error.
		this.orderId = this.getIntent().getIntExtra("id", 1);
		this.backView = (ImageView) this.findViewById(R.id.back_iv34);
		this.detailLayout = (RelativeLayout) this
				.findViewById(R.id.orderdetail_relative);
		this.detailLayout2 = (RelativeLayout) this
				.findViewById(R.id.orderdetail_relative2);
		this.thumbView = (ImageView) this.findViewById(R.id.orderdetail_thumb);
		this.titleText = (TextView) this.findViewById(R.id.orderdetail_title);
		this.summaryText = (TextView) this
				.findViewById(R.id.orderdetail_summary);
		this.priceText = (TextView) this.findViewById(R.id.orderdetail_price);
		this.expireText = (TextView) this
				.findViewById(R.id.orderdetail_expiredate);
		this.commentText = (TextView) this
				.findViewById(R.id.orderdetail_pingjia);
		this.subtitleText = (TextView) this
				.findViewById(R.id.orderdetail_title2);
		this.detailText = (TextView) this.findViewById(R.id.orderdetail_detail);
		this.showDetailText = (TextView) this
				.findViewById(R.id.orderdetail_showdetail);
		this.orderNumText = (TextView) this
				.findViewById(R.id.orderdetail_ordernum);
		this.phoneText = (TextView) this.findViewById(R.id.orderdetail_phone);
		this.timeText = (TextView) this.findViewById(R.id.orderdetail_time);
		this.consumeText = (TextView) this
				.findViewById(R.id.orderdetail_consume);
		this.totalText = (TextView) this.findViewById(R.id.orderdetail_zongjia);
		this.paidText = (TextView) this.findViewById(R.id.orderdetail_shifu);
		backView.setOnClickListener(new OrderDetailCloseListener(this));
		this.detailLayout.setOnClickListener(new OrderDetailGoodsListener(this));
		this.showDetailText.setOnClickListener(new OrderDetailNoOpListener(this));
		this.commentText.setOnClickListener(new OrderDetailCommentListener(this));
		// Called last, after every view field and listener is bound.
		this.loadOrderDetail();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking under "OD" ends before the session pause here, and starts after the
		// session resume in onResume.
		MobclickAgent.onPageEnd("OD");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OD");
		MobclickAgent.onResume(this);
	}
}
