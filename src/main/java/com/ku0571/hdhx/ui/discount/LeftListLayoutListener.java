/*
 * Once layout has run, measures the first row of the left list and stores its height in
 * itemHeight. It then sizes both lists to half the screen width each and caps their height at
 * three fifths of the screen height. The listener removes itself after the first pass that finds a
 * row, so the sizing runs only once.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * This is a global layout listener for left list view and right list view
 *
 */
class LeftListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DiscountActivity activity;

    LeftListLayoutListener(DiscountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Until the list has a laid-out row there is nothing to measure, so the listener stays
        // registered and tries again on the next layout pass.
        if (null == activity.left_lv.getChildAt(0)) {
            return;
        }
        activity.left_lv.getChildAt(0).measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED specs let the row report its natural height; LocalTreeListener later
        // multiplies this height by the row count.
        activity.itemHeight = activity.left_lv.getChildAt(0)
                .getMeasuredHeight();// 获取每一个item的高度
        // 有了获取item高度的基本条件(视图树要layout以后),就移除监听
        activity.left_lv.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        // The integer arithmetic multiplies before dividing, so a 1920-pixel-high screen gives a
        // cap of 1152.
        if (activity.left_lv.getHeight() >= KuLifeApplication.getInstance()
                .getScreenHeight() * 3 / 5) {
            // 如果左侧listview的高度超过屏幕高度3/5,就让左侧listview和右侧listview等于屏幕3/5的高度
            activity.left_lv.setLayoutParams(new LinearLayout.LayoutParams(
                    KuLifeApplication.getInstance().getScreenWidth() / 2,
                    (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)));
            activity.right_lv.setLayoutParams(new LinearLayout.LayoutParams(
                    (KuLifeApplication.getInstance().getScreenWidth() / 2),
                    (KuLifeApplication.getInstance().getScreenHeight() * 3 / 5)));
        } else {
            // 设置右侧listview的高度和左边一样
            activity.right_lv.setLayoutParams(new LinearLayout.LayoutParams(
                    KuLifeApplication.getInstance().getScreenWidth() / 2,
                    activity.left_lv.getHeight()));
        }

    }

}
