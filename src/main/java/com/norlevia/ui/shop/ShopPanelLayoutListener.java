/*
 * Runs after layout of the filter panel. It measures one row of the left list, stores that row's
 * height as itemHeight for the response listeners' height calculations, and sizes both lists to
 * half the screen width each.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

class ShopPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    ShopPanelLayoutListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Until the list has a row, nothing is measured and the listener stays registered for the
        // next layout pass.
        if (fragment.leftList.getChildAt(0) != null) {
            // UNSPECIFIED specs measure the row at its natural height, free of the list's
            // constraints.
            fragment.leftList.getChildAt(0).measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            fragment.itemHeight = fragment.leftList.getChildAt(0)
                    .getMeasuredHeight();
            // Removed after the first measurement so that it runs only once.
            fragment.leftList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // A left list at least three fifths of the screen tall is capped at that height, which
            // is 768 px on a 1280-px screen. A shorter list keeps its height, and the right list
            // is given the same height.
            if (fragment.leftList.getHeight() >= KuLifeApplication.getInstance().getScreenHeight() * 3 / 5) {
                fragment.leftList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance()
                        .getScreenWidth() / 2,
                        KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
                fragment.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance()
                        .getScreenWidth() / 2,
                        KuLifeApplication.getInstance().getScreenHeight() * 3 / 5));
            } else {
                fragment.rightList.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance()
                        .getScreenWidth() / 2,
                        fragment.leftList.getHeight()));
            }

        }
    }

    final ShopFragment fragment;

}
