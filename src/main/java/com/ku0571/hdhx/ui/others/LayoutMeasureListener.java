/*
 * Measures one row of SearchResult's left list once that list has a first child, and stores its
 * height in itemHeight. It then sizes the left and right dropdown lists. SearchResponseListener
 * later reuses itemHeight to size the lists again when area data arrives.
 */
package com.ku0571.hdhx.ui.others;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchResult searchResult;

    LayoutMeasureListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onGlobalLayout() {
        // Without a first child the listener stays registered and tries again on the next layout
        // pass.
        if (searchResult.leftListView.getChildAt(0) != null) {
            searchResult.leftListView.getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            searchResult.itemHeight=searchResult.leftListView.getChildAt(0).getMeasuredHeight();
            searchResult.leftListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The cap is three fifths of the screen height. On a 1920 screen it is 1152, so a 1400
            // tall left list shrinks to 1152, while a 1000 tall one keeps its height and the right
            // list copies 1000.
            if (searchResult.leftListView.getHeight() >= KuLifeApplication.getInstance().getScreenHeight()*3/5) {
                searchResult.leftListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight()*3/5));
                searchResult.rightListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, KuLifeApplication.getInstance().getScreenHeight()*3/5));
            } else {
                searchResult.rightListView.setLayoutParams(new LinearLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth() / 2, searchResult.leftListView.getHeight()));
            }
        }
    }
}
