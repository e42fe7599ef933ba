/*
 * Handles the server's reply to an add-card request. On ret 1 it builds a BankCard from the data
 * object and returns it to the caller as the "card" extra with result code 1, then closes the
 * AddCard screen. Otherwise it shows the server's msg, and a code of "-1" also empties the stored
 * token.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class AddCardResponseListener implements Response.Listener<String> {
	final AddCard card;

	AddCardResponseListener(AddCard addCard) {
		this.card = addCard;
	}

	@Override
	public void onResponse(String paramT) {
		// Dismissed before parsing, so the dialog closes even when the body is not valid JSON.
		LoadingDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(paramT);
			if (jsonObject.getInt("ret") == 1) {
				// 添加成功
				jsonObject = jsonObject.getJSONObject("data");
				card.userData = new BankCard();
				card.userData.setId(jsonObject.getInt("id"));
				card.userData.setBankName(jsonObject.getString("bank_name"));
				card.userData.setCardNum(jsonObject.getString("card_num"));
				card.userData.setLogoPath(jsonObject.getString("logo_path"));
				card.userData.setCardType(jsonObject.getString("card_type"));
				ToastUtils.showToast("添加成功");
				Intent intent = new Intent();
				intent.putExtra("card", card.userData);
				card.setResult(1, intent);
				card.finish();
			} else {
				String token = jsonObject.getString("code");
				if (token.equals("-1")) {
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(), "user", "token", "");
				}
				ToastUtils.showToast(jsonObject.getString("msg"));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
