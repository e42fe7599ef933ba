/*
 * Sends GET requests through one shared Volley queue. The URL is built from a base and a parameter
 * map, successful bodies go to JsonResponseListener and failures to ErrorResponseListener, and
 * both end at the caller's JsonCallback.
 */
package com.ku0571.hdhx;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.UrlBuilder;

import java.util.HashMap;

public class ApiClient {
    private static RequestQueue requestQueue = null;

    static {
        // The queue is created when the class is first loaded, so KuLifeApplication.getInstance()
        // must already return the application at that moment.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(KuLifeApplication.getInstance().getApplicationContext());
        }
    }

    public static void sendRequest(String url, HashMap params, JsonCallback callback) {
        StringRequest stringRequest = new StringRequest(UrlBuilder.buildUrl(url, params),new JsonResponseListener(callback),new ErrorResponseListener(callback));
        requestQueue.add(stringRequest);
    }
}
