/*
 * Handles the reply to a favorite deletion by dismissing the loading dialog and then removing the
 * clicked row from the adapter's list.
 */
package com.ku0571.hdhx.adapter;

import com.android.volley.Response;
import com.ku0571.hdhx.ui.mine.MyFavor;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class DeleteFavorListener implements Response.Listener<String> {
	final DeleteClickListener listener;

	DeleteFavorListener(DeleteClickListener listener) {
		this.listener = listener;
	}

	public void handleResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int ret = jsonObject.getInt("ret");
			// A ret of 1 counts as success. If the list is then empty, the adapter's context is
			// cast to MyFavor so it can switch tabs.
			if (ret == 1) {
				listener.owner.items.remove(listener.position);
				listener.owner.notifyDataSetChanged();
				if (listener.owner.items.size() == 0) {
					((MyFavor) listener.owner.context).showSelectedTab();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for any other ret value or on a parse failure. The toast is shown and the row is
		// still removed, but the tab switch is skipped.
		ToastUtils.showToast("收藏不存在");
		listener.owner.items.remove(listener.position);
		listener.owner.notifyDataSetChanged();
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
