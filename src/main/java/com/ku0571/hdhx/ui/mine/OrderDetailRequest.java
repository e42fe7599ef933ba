/*
 * Volley string request for one order's details, holding the OrderDetail so its form parameters
 * can include that screen's orderId.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ku0571.hdhx.application.KuLifeApplication;

import java.util.HashMap;
import java.util.Map;

class OrderDetailRequest extends StringRequest {
    final OrderDetail detail;

    OrderDetailRequest(OrderDetail detail0, int method, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        detail = detail0;
    }

    /**
     * Volley calls this to build the body of POST or PUT requests, and a new map is made on each
     * call. The "token" field takes the application's getCityName value.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = new HashMap<String,String>();
        map.put("app_id", "2");
        map.put("token", KuLifeApplication.getInstance().getCityName());
        map.put("id", String.valueOf(detail.orderId));

        return map;
    }
}
