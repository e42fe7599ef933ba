package com.ku0571.hdhx.util;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Sends the given map as the form body; a null map means no body, as with GET.
 */
final class ParamsStringRequest extends StringRequest {

    final Map params;

    ParamsStringRequest(int verb, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map params) {
        super(verb,url,successListener,errorListener);
        this.params = params;
    }
    // Volley 1.0.19 drops the listeners when a request finishes; keep them, as the reload overlay
    // sends the same request again.
    @Override
    protected void onFinish() {
    }

    @Override
    protected Map<String,String> getParams() {
        // The raw map's keys and values must be Strings.
        return params==null ? null:params;
    }
}
