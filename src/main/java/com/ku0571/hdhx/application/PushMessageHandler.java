/*
 * Handles pushed messages for the app. A custom message is passed to a MessageClickTask on the
 * main looper. For a notification message, getNotification builds a notification with a custom
 * layout, and msg.extra decides the activity it opens. A "goodsdetail" value with goods_id and
 * store_id opens YouhuiDetail; a "storedetail" value with store_id opens ShopDetail; anything else
 * opens the app's launcher entry.
 */
package com.ku0571.hdhx.application;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;
import com.norlevia.ui.shop.ShopDetail;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class PushMessageHandler extends UmengMessageHandler {
    final KuLifeApplication application;
	PushMessageHandler(KuLifeApplication application) {
        this.application = application;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
    	
        // Posting to the application's main looper runs the task, which shows a Toast, on the UI
        // thread whatever thread called this method.
        new Handler(application.getMainLooper()).post(new MessageClickTask(this, msg, context));
    }

    @Override
    public Notification getNotification(Context context,
            UMessage msg) {
    	boolean valid = false;
        Intent intent = null;
    	Notification notification = new Notification();
    	notification.icon = R.drawable.logo;
    	notification.tickerText = msg.ticker;
    	notification.defaults = Notification.DEFAULT_SOUND |  Notification.DEFAULT_VIBRATE;
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	notification.contentView = new RemoteViews(this.application.getPackageName(), R.layout.notification_view);
    	notification.contentView.setTextViewText(R.id.notification_title, msg.title);
    	notification.contentView.setTextViewText(R.id.notification_text, msg.text);
    	
    	if (msg != null && msg.extra != null) {
    		Map<String, String> extra = msg.extra;
    		// containsValue matches any value in the map, not one particular key. For example,
    		// {type: goodsdetail, goods_id: 12, store_id: 7} opens YouhuiDetail with goodsId 12
    		// and shopId 7. Both ids are parsed with no catch, so a non-numeric value throws
    		// NumberFormatException out of getNotification.
    		if (extra.containsValue("goodsdetail") && extra.containsKey("goods_id") && extra.containsKey("store_id")) {
				intent = new Intent(context, YouhuiDetail.class);
				intent.putExtra("goodsId", Integer.parseInt(extra.get("goods_id")));
				intent.putExtra("shopId", Integer.parseInt(extra.get("store_id")));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				valid = true;
    		} else if (extra.containsValue("storedetail") && extra.containsKey("store_id")) {
    			// When store_id does not parse, the id stays 1: a store_id of "abc" opens
    			// ShopDetail with id 1.
    			int id = 1;
    			try {
    				id = Integer.parseInt(extra.get("store_id"));
    			}catch(Exception e) {
    				e.printStackTrace();
    			}
				intent = new Intent(context, ShopDetail.class);
				intent.putExtra("id", id);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				valid = true;
    		} 
    	}
    	
		// The fallback behaves like a tap on the launcher icon; RESET_TASK_IF_NEEDED lets an
		// existing task be brought forward.
		if (!valid) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
    	// Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal share one
    	// PendingIntent. A newer notification for the same target therefore replaces the extras of
    	// an earlier one.
    	notification.contentIntent =
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
		return notification;

    }
}
