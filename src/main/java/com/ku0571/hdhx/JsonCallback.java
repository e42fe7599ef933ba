/*
 * Receives the outcome of an ApiClient request: a parsed JSON object on success, or a bare error
 * signal.
 */
package com.ku0571.hdhx;

import org.json.JSONObject;

public interface JsonCallback {
    public void onSuccess(JSONObject jsonObject);

    public void onError();
}
