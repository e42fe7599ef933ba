/*
 * Sizes the two area lists once the left one has laid out a row. It records a row height, then
 * either caps both lists at half the screen width and three fifths of its height, or matches the
 * right list to the left one.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

class SublistLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaomuSublist sublist;

    SublistLayoutListener(BaomuSublist sublist) {
        this.sublist = sublist;
    }

    @Override
    public void onGlobalLayout() {
        if(this.sublist.leftListView.getChildAt(0) != null) {
            // Both specs are UNSPECIFIED with size 0, so the row reports its natural height.
            this.sublist.leftListView.getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            this.sublist.itemHeight = this.sublist.leftListView.getChildAt(0).getMeasuredHeight();
            // Unregistering here makes the sizing run once, on the first pass that has a child.
            this.sublist.leftListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // On a 1080 x 1920 screen, for example, the cap is 1152 px tall and each list is 540
            // px wide.
            if(this.sublist.leftListView.getHeight() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                this.sublist.leftListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
                this.sublist.rightListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
            } else {
                this.sublist.rightListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, this.sublist.leftListView.getHeight()));
            }
        }

    }
}
