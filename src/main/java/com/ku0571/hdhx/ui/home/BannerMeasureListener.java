/*
 * Sizes the category pager to the height of its current page. On each global layout pass it
 * measures that page with the specs given at construction and applies the result as the pager's
 * height.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class BannerMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final int widthMeasureSpec;
    final int heightMeasureSpec;
    final HomeFragment fragment;

    BannerMeasureListener(HomeFragment fragment, int widthMeasureSpec, int heightMeasureSpec) {
        this.fragment = fragment;
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void onGlobalLayout() {
        if(this.fragment.categoryPager != null) {
            View currentPage = this.fragment.categoryPager.getChildAt(this.fragment.categoryPager.getCurrentItem());
            if(currentPage != null) {
                currentPage.measure(this.widthMeasureSpec, this.heightMeasureSpec);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is then overwritten with
                // the measured value.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                params.height = currentPage.getMeasuredHeight();
                // The listener stays registered while the measured height is 0, so later layout
                // passes retry. It unregisters after the first positive height.
                if(params.height > 0) {
                    this.fragment.categoryPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                this.fragment.categoryPager.setLayoutParams(params);
            }
        }

    }
}
