/*
 * Handles the server reply to a submitted comment. It first hides the loading dialog, then parses
 * the JSON body. A ret of 1 closes WriteComment and sets the static ConsumeRecord.needRefresh
 * flag. Any other ret shows the server message, and a parse error or missing key shows a generic
 * failure toast.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class CommentResponseListener implements Listener<String>{

	final WriteComment writeComment;


	public CommentResponseListener(WriteComment writeComment) {
		super();
		this.writeComment = writeComment;
	}

	@Override
	public void onResponse(String response) {
		handleCommentResponse(response);
	}

	public void handleCommentResponse(String response){
		LoadingDialog.dismiss();
		try {
			JSONObject result = new JSONObject(response);
			if (result.getInt("ret") == 1){
				writeComment.finish();
				ConsumeRecord.needRefresh = true;
				ToastUtils.showToast("评价成功");
			} else {
				// A code of "-1" blanks the stored token before the message is shown.
				if (result.getString("code").equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(result.getString("msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("评价失败");
		}
	}
}
