/*
 * Keeps a ViewFlow in step with its adapter. When the data changes, it finds the adapter position
 * whose item equals the child now shown, stores that as the current index, and then rebuilds the
 * views.
 */
package com.ku0571.hdhx.kukit;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 监听数据变化
 */
class FlowDataObserver extends DataSetObserver {

    final ViewFlow flow;

    FlowDataObserver(final ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onChanged() {
        View childView = flow.getChildAt(flow.currentBufferIndex);
        if (childView != null) {
            // Linear scan; if no item matches, currentAdapterIndex keeps its earlier value.
            for (int i = 0; i < flow.adapter.getCount(); i++) {
                // 判断两个View是否相等
                if (childView.equals(flow.adapter.getItem(i))) {
                    flow.currentAdapterIndex = i;
                    break;
                }
            }
        }
        flow.resetViews();
    }

    @Override
    public void onInvalidated() {
    }
}
