/*
 * Handles the bank card list reply for MyPurse. It first removes the containerView placeholder. On
 * success it appends the parsed cards and refreshes purseAdapter. On failure it switches to
 * bindLayout when no cards are held. pendingValue carries the failure message between those steps.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class MyPurseLoadListener extends Object implements Response.Listener<String> {
    final MyPurse purse;

    MyPurseLoadListener(MyPurse purse0) {
        purse = purse0;
    }

    public void parseResponse(String response) {
        // The placeholder is detached and nulled before parsing, so it goes on every reply, failed
        // or malformed ones included, and a later reply skips this step.
        if (purse.containerView != null) {
            ((ViewGroup)purse.containerView.getParent()).removeView(purse.containerView);
            purse.containerView = null;
        }

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                // Cards are appended, so any already in the list stay.
                purse.cards.addAll(BankCard.listFromJson(json));
                purse.purseAdapter.notifyDataSetChanged();
            } else {
                if (json.getString("code").equals("-1")) {
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                            "user", "token", "");
                    purse.pendingValue = json.getString("msg");
                } else
                    purse.pendingValue = null;

                // With no cards, the list is hidden and bindLayout is shown instead of a toast.
                // With cards, a message is toasted only for code "-1", because other codes leave
                // pendingValue null.
                if (purse.cards.size() == 0) {
                    purse.purseList.setVisibility(View.GONE);
                    purse.bindLayout.setVisibility(View.VISIBLE);
                } else if (purse.pendingValue != null)
                    ToastUtils.showToast(purse.pendingValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) { parseResponse(response); }
}
