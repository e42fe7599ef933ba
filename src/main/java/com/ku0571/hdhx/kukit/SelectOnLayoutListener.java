/*
 * On the next global layout pass it unregisters flow.layoutListener and selects
 * flow.currentAdapterIndex, once sizes are known.
 */
package com.ku0571.hdhx.kukit;

import android.view.ViewTreeObserver;

/**
 * 初始化完成之后，定位特定的子View
 */
class SelectOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewFlow flow;

    SelectOnLayoutListener(final ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from resetting the selection again.
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
        // 根据开始位置标志定位
        flow.setSelection(flow.currentAdapterIndex);
    }
}
