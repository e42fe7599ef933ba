/*
 * Provides a list header that starts collapsed and grows as setVisiableHeight is called with a
 * larger height. It holds an arrow, a hint text and a progress bar, and animates between three
 * states. In the ready state the arrow flips up; going from ready back to normal flips it down; in
 * the refreshing state the arrow is replaced by the spinner. The current state is remembered, so
 * repeated calls with the same state do nothing.
 */
package com.ku0571.hdhx.vendor.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ku0571.hdhx.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout headerContainer;

	private ImageView arrowImage;

	private TextView hintText;
	private ProgressBar progressBar;

	private Animation rotateUpAnim;
	private Animation rotateDownAnim;

	/**
	 * This is the duration in milliseconds of each arrow flip.
	 */
	private final int rotateDuration = 180;

	// 0 = normal, 1 = ready, 2 = refreshing
	private int state = 0;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}


	/**
	 * Starting the container at 0 px keeps the header invisible until a positive height is set.
	 */
	private void initView(Context context) {
		// 初始情况，设置headerContainer的高度为0px
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerContainer, lp);
		// Bottom gravity keeps the container pinned to the bottom edge of this layout.
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setDuration(rotateDuration);
		// Fill-after keeps the arrow at its end rotation once the flip finishes, so the ready
		// state stays visibly pointing up.
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setDuration(rotateDuration);
		rotateDownAnim.setFillAfter(true);
	}

	/**
	 * This returns the last laid-out height, so it can lag a setVisiableHeight call until the next
	 * layout pass.
	 */
	public int getVisiableHeight() {
		return headerContainer.getHeight();
	}

	public void setState(int newState) {
		// The early return keeps an animation from restarting while the header is dragged and the
		// same state is reported again.
		if (newState == state)
			return;
		if (newState == 2) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE); 
		} else {
			arrowImage.setVisibility(View.VISIBLE); 
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(newState){
		case 0:
			// Only a change from ready flips the arrow back down; from refreshing, the arrow had
			// no animation running and simply reappears unrotated.
			if (state == 1) {
				arrowImage.startAnimation(rotateDownAnim);
			}
			if (state == 2) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (state != 1) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnim);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		// The old state is needed by the switch above to choose the transition animation, so this
		// update must come last.
		state = newState;
	}
	/**
	 * 设置header可视高度
	 * @param height
	 */
	public void setVisiableHeight(int height){
		// Negative heights are clamped, so -15 collapses the header to 0 px.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
		lp.height = height;
		headerContainer.setLayoutParams(lp);
	}
	
	
}
