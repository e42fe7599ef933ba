/*
 * Processes the disable-card reply after dismissing the loading dialog. When the JSON field ret
 * equals 1, the card at the stored position is removed and the list refreshed, and an emptied list
 * makes the hosting MyPurse screen show its bind layout. Any other ret, or a parse failure, shows
 * a toast saying the card does not exist and still removes the entry.
 */
package com.ku0571.hdhx.adapter;

import com.android.volley.Response;
import com.ku0571.hdhx.ui.mine.MyPurse;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener<String> {

	final BankCardDeleteListener owner;

    DeleteResponseListener(BankCardDeleteListener deletecardlistener) {
        owner = deletecardlistener;
    }

	@Override
	public void onResponse(String response) {
		LoadingDialog.dismiss();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") == 1) {
				owner.adapter.items.remove(owner.position);
				owner.adapter.notifyDataSetChanged();
				// The cast requires the adapter's context to be a MyPurse activity; any other
				// context throws ClassCastException here.
				if (owner.adapter.items.size() == 0) {
					((MyPurse)owner.adapter.context).showBindLayout();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.showToast("银行卡不存在");
		owner.adapter.items.remove(owner.position);
		owner.adapter.notifyDataSetChanged();
	}
}
