/*
 * Receives the server reply to the call-count request and hands it to handleResponse, whose body
 * is empty, so the reply changes nothing in the list.
 */
package com.ku0571.hdhx.adapter;

import com.android.volley.Response;

class BaomuDeleteResponseListener implements Response.Listener<String> {
        final BaomuDeleteRunnable runnable;
        BaomuDeleteResponseListener(BaomuDeleteRunnable runnable){
            this.runnable=runnable;
        }
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
        public void handleResponse(String response){

        }
}
