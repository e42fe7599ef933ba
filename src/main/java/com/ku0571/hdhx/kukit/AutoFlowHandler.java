/*
 * Runs a ViewFlow's automatic scrolling: each message moves one screen forward and then queues the
 * next message.
 */
package com.ku0571.hdhx.kukit;

import android.os.Handler;
import android.os.Message;

/**
 * 自动滚动的Handler
 */
class AutoFlowHandler extends Handler {

    final ViewFlow flow;

    AutoFlowHandler(final ViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void handleMessage(Message message) {
        // The modulo wraps around, e.g. with 3 children screen 2 goes back to screen 0.
        flow.snapToScreen((flow.currentScreen + 1) % flow.getChildCount());
        sendMessageDelayed(flow.handler.obtainMessage(0), flow.interval); // 发下一个消息
    }
}
