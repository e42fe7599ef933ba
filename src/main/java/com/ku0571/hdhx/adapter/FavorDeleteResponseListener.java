/*
 * Handles the delete-favorite reply by removing the row from the adapter's list and refreshing the
 * list. A "ret" of 1 counts as success. Any other value, or a body that fails to parse, shows a
 * toast but still removes the row.
 */
package com.ku0571.hdhx.adapter;

import com.android.volley.Response;
import com.ku0571.hdhx.ui.mine.MyFavor;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class FavorDeleteResponseListener implements Response.Listener<String> {
	final FavorDeleteClickListener clickListener;

	FavorDeleteResponseListener(FavorDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void parseResult(String result) {
		// Dismissed first so that every path below closes the loading dialog.
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("ret");
			if (status == 1) {
				clickListener.adapter.items.remove(clickListener.position);
				clickListener.adapter.notifyDataSetChanged();
				// When the last favorite is removed, the context must be a MyFavor screen, which
				// is asked to show its selected tab again.
				if (clickListener.adapter.items.size() == 0)
					((MyFavor) clickListener.adapter.context).showSelectedTab();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.showToast("收藏不存在");
		clickListener.adapter.items.remove(clickListener.position);
		clickListener.adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(String response) {
		parseResult(response);
	}
}
