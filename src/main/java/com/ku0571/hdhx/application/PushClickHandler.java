/*
 * Notification click handler that KuLifeApplication registers with the push agent.
 * dealWithCustomAction has an empty body, so a custom-action click does nothing here, and other
 * clicks are left to UmengNotificationClickHandler.
 */
package com.ku0571.hdhx.application;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class PushClickHandler extends UmengNotificationClickHandler{
    final KuLifeApplication application;
	PushClickHandler(KuLifeApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomAction(final Context context, final UMessage msg) {
    }
}
