/*
 * Sends GET and POST string requests through one shared Volley queue. The public wrappers differ
 * only in what they pass to executeRequest: an error listener, form parameters, a host view and
 * two flags. When no error listener is given, ReloadErrorListener is used, and the flags decide
 * whether an error dismisses LoadingDialog and shows a toast. When the host view is a
 * RelativeLayout, a full-size white overlay holding a hidden progress bar and hidden retry text is
 * added to it and returned; otherwise null is returned.
 */
package com.ku0571.hdhx.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ku0571.hdhx.R;

import java.util.List;
import java.util.Map;

public class VolleyRequests {

    /**
     * Created on the first request from that call's context and reused by every later request.
     */
    static RequestQueue requestQueue;

    public static View getWithView(final Context mContext, String url, Response.Listener successListener, View view) {
        return executeRequest(mContext,Request.Method.GET,url,successListener,null,null ,view,true,false);
    }

    /**
     * With a caller's error listener the flags never reach ReloadErrorListener, so they have no
     * effect.
     */
    public static View getWithViewAndError(final Context mContext, String url,Response.Listener successListener,Response.ErrorListener errorListener, View view) {
        return executeRequest(mContext,Request.Method.GET,url,successListener,errorListener,null,view,false,false);
    }

    public static View postWithMapAndError(final Context mContext, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map params, View view) {
        return executeRequest(mContext,Request.Method.POST,url,successListener,errorListener,params,view,false,false);
    }

    public static View postWithMapView(final Context mContext, String url, Response.Listener successListener, Map params, View view) {
        return executeRequest(mContext,Request.Method.POST,url,successListener,null,params,view,false,false);
    }

    public static void get(final Context mContext, String url, Response.Listener successListener) {
        executeRequest(mContext,Request.Method.GET,url,successListener,null,null,null,false,false);
    }

    public static void getWithError(final Context mContext, String url, Response.Listener successListener,Response.ErrorListener errorListener) {
        executeRequest(mContext,Request.Method.GET,url,successListener,errorListener,null,null,false,false);
    }

    public static void postWithError(final Context mContext, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map params) {
        executeRequest(mContext,Request.Method.POST,url,successListener,errorListener,params,null,false,false);
    }

    public static void post(final Context mContext, String url, Response.Listener successListener, Map params) {
        executeRequest(mContext,Request.Method.POST,url,successListener,null,params,null,false,false);
    }

    public static View postWithViewRefresh(final Context mContext, String url, Response.Listener successListener, Map params, View view) {
        return executeRequest(mContext,Request.Method.POST,url,successListener,null,params,view,true,false);
    }

    /**
     * Flags are passed as showErrorPrompt then isLoading, and both are true here: an error
     * dismisses LoadingDialog and shows the toast. This call does not open a dialog itself.
     */
    public static void getWithLoading(final Context mContext, String url ,Response.Listener successListener) {
        executeRequest(mContext,Request.Method.GET,url,successListener,null,null,null,true,true);
    }

    public static void postWithLoading(final Context mContext, String url, Response.Listener successListener, Map params) {
        executeRequest(mContext,Request.Method.POST,url,successListener,null,params,null,true,false);
    }

    /**
     * showErrorPrompt is true and isLoading false, so an error shows the toast but leaves any
     * LoadingDialog open.
     */
    public static void getSilently(final Context mContext, String url ,Response.Listener successListener) {
        executeRequest(mContext,Request.Method.GET,url,successListener,null,null,null,true,false);
    }

    /**
     * Passes the same flags as getWithLoading.
     */
    public static void postSilently(final Context mContext, String url, Response.Listener successListener, Map params) {
        executeRequest(mContext,Request.Method.POST,url,successListener,null,params,null,true,true);
    }

    /**
     * Fixes hooks to null, so every request made through this class hands null hooks to
     * LoadMoreClickListener.
     */
    private static View executeRequest(final Context mContext, int verb, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map params, View view, boolean showErrorPrompt, boolean isLoading) {
        return executeRequestWithHooks(mContext,verb,url,successListener,errorListener,params,view,showErrorPrompt,isLoading,null);
    }

    private static View executeRequestWithHooks(final Context mContext, int verb, String url, final Response.Listener successListener, Response.ErrorListener errorListener, Map params, View view, boolean showErrorPrompt, boolean isLoading, final List hooks) {

        if (requestQueue==null) {
            requestQueue = Volley.newRequestQueue(mContext);
        }
        // isLoading becomes the listener's dismiss-dialog flag and showErrorPrompt its toast flag;
        // view lets it reveal the overlay's retry text.
        if (errorListener==null) {
            errorListener = new ReloadErrorListener(isLoading,view,showErrorPrompt);
        }
        StringRequest request = new ParamsStringRequest(verb,url, successListener,errorListener,params);
        // Volley retry policy: a 30000 ms timeout and at most one retry, with backoff multiplier
        // 1.0 so the retry also waits 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        RelativeLayout reloadView = null;
        // The tags reload_relative, reload_progressbar and reload_textview are the ones
        // ReloadErrorListener looks up, so renaming one means changing both classes.
        if (view!=null && view instanceof RelativeLayout) {
            reloadView = new RelativeLayout(mContext);
            reloadView.setBackgroundColor(Color.WHITE);
            reloadView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            reloadView.setTag("reload_relative");
            ((RelativeLayout)view).addView(reloadView);
            ProgressBar pb = new ProgressBar(mContext);
            RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            pbParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            pb.setLayoutParams(pbParams);
            pb.setTag("reload_progressbar");
            reloadView.addView(pb);
            TextView tv = new TextView(mContext);
            tv.setText("点击屏幕重新加载");
            tv.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18f);
            tv.setTag("reload_textview");
            reloadView.addView(tv);
            pb.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            // The listener receives the request itself, both overlay children and hooks.
            tv.setOnClickListener(new LoadMoreClickListener(request,pb,tv,hooks));
        }
        // The request is queued only after the overlay is built, so ReloadErrorListener's tag
        // lookups can find it.
        requestQueue.add(request);
        return reloadView;
    }


}
