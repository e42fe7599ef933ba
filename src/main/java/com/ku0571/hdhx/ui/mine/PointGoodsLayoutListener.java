/*
 * Runs after a layout pass of PointGoods's category panel. It records the height of one row, then
 * caps the left and right lists at three fifths of the screen height. Once a row exists, it
 * unregisters itself so the sizing happens only once.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

class PointGoodsLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final PointGoods pointGoods;

	PointGoodsLayoutListener(PointGoods pg) {
		this.pointGoods = pg;
	}

	@Override
	public void onGlobalLayout() {
		// Until the left list has a first child nothing is measured, and the listener stays
		// registered for the next layout pass.
		if(pointGoods.leftList.getChildAt(0) != null) {
			pointGoods.leftList.getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// PointGoodsCategoryResponseListener multiplies itemHeight by the item count to size
			// both lists; 0 there means not yet measured.
			pointGoods.itemHeight = pointGoods.leftList.getChildAt(0).getMeasuredHeight();
			pointGoods.leftList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// On a 1080x1920 screen the cap is 1152 and the width 540. A 1300-pixel left list sets
			// both lists to 540x1152. An 800-pixel one sets only rightList, to 540x800, to match
			// it.
			if(pointGoods.leftList.getHeight() >= KuLifeApplication.getInstance().getScreenHeight()*3/5) {
				pointGoods.leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication
						.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance()
						.getScreenHeight() * 3 / 5));
				pointGoods.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication
						.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance()
						.getScreenHeight() * 3 / 5));
			} else {
				pointGoods.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication
						.getInstance().getScreenWidth() / 2, pointGoods.leftList.getHeight()));
			}
		}
	}

}
