/*
 * Runs after the filter's left list has laid out its first row. It measures that row to set
 * itemHeight, removes itself, and sizes the lists to half the screen width each.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

class PointSearchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PointSearchResult owner;

    PointSearchLayoutListener(PointSearchResult pointSearchResult) {
        this.owner = pointSearchResult;
    }

    @Override
    public void onGlobalLayout() {
        // While no row exists yet, the listener stays registered and tries again on the next
        // layout pass.
        if(owner.leftList.getChildAt(0) != null) {
        	owner.leftList.getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        	owner.itemHeight = owner.leftList.getChildAt(0).getMeasuredHeight();
        	owner.leftList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    		// If the left list is at least three fifths of the screen tall, both lists are capped
    		// at that height; otherwise only the right list is set to the left list's height.
    		if(owner.leftList.getHeight() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
    			owner.leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
    			owner.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
    		} else {
    			owner.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, owner.leftList.getHeight()));
    		}
        }
    }
}
