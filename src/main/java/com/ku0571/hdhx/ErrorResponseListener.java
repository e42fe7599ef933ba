/*
 * Turns any Volley request failure into a call to the wrapped callback's onError, passing on none
 * of the error details.
 */
package com.ku0571.hdhx;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorResponseListener implements Response.ErrorListener {
    final JsonCallback callback;

    ErrorResponseListener(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError();
    }
}
