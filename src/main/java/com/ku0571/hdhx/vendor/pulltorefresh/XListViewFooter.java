/*
 * Provides a footer view for a list, with a hint text and a progress bar inside a content view.
 * The content view can be collapsed or shown, and its bottom margin can be read and set. setState
 * switches which indicator is visible and which hint string is shown.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;

public class XListViewFooter extends LinearLayout {
	private View contentView;

	private View progressBar;

	private TextView hintText;

	private Context context;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// The layout is inflated without a parent, so the fill-width, wrap-height params are set
		// explicitly after it is added.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * This collapses only the content view to zero height; the footer itself stays in the list.
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * Restores the content view to its natural height after hide().
	 */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Negative values are ignored, so the margin is never set below zero and keeps its last value.
	 */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	// 0 = normal, 1 = ready, 2 = loading, anything else = no more data
	public void setState(int state) {
		// The progress bar is hidden first and made visible again only in the loading state, so
		// every other state ends with it hidden.
		progressBar.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			hintText.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else if (state == 0) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
		}else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_nomore);
		}
	}

}
