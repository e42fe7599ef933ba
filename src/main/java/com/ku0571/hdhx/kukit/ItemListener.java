package com.ku0571.hdhx.kukit;

import android.view.View;

public interface ItemListener {
	/**
	 * 选项发生事件时的回调接口
	 * 
	 * @param view
	 *            与 event 相关的View
	 * @param event
	 *            事件类型
	 */
	void onItemEvent(View view, int event);
}
