/*
 * Builds a GET URL from the call-count update endpoint with a single "id" parameter and issues it
 * through VolleyRequests with a BaomuDeleteResponseListener. It runs on the shared thread pool,
 * started from submitDelete.
 */
package com.ku0571.hdhx.adapter;

import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;

import java.util.HashMap;

class BaomuDeleteRunnable implements Runnable {
        final BaomuAdapter adapter;
        final int position;
        BaomuDeleteRunnable(BaomuAdapter adapter,int position){
            this.adapter=adapter;
            this.position=position;
        }
        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<String,String>();
            // The position field holds the shop id that submitDelete received, and that id is what
            // the server gets as "id".
            params.put("id", String.valueOf(position));
            String url=UrlBuilder.buildUrl(ApiUrls.updateCallNumUrl, params);
            VolleyRequests.get(adapter.context, url,
                    new BaomuDeleteResponseListener(this));
        }
}
