/*
 * Parses each successful Volley response body as a JSON object and passes it to the wrapped
 * callback's onSuccess.
 */
package com.ku0571.hdhx;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseListener implements Response.Listener<String> {
    final JsonCallback callback;

    JsonResponseListener(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            callback.onSuccess(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
