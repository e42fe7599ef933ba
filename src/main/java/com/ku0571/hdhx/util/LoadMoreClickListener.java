/*
 * Retry handler for a page load: it re-adds the given request to the shared Volley queue, shows
 * the progress bar, hides the hint text, and re-queues any other pending requests.
 */
package com.ku0571.hdhx.util;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;

import java.util.List;

final class LoadMoreClickListener implements View.OnClickListener {
	final StringRequest request;
	final ProgressBar progressBar;
	final TextView hintView;
	final List pendingRequests;

	LoadMoreClickListener(StringRequest request, ProgressBar progressBar, TextView hintView, List pendingRequests) {
		this.request = request;
		this.progressBar = progressBar;
		this.hintView = hintView;
		this.pendingRequests = pendingRequests;
	}

	@Override
	public void onClick(View v) {
		VolleyRequests.requestQueue.add(request);
		progressBar.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		if (pendingRequests != null) {
			// The raw list is cast element by element, so any entry that is not a StringRequest
			// throws ClassCastException.
			for (StringRequest pendingRequest : (List<StringRequest>) pendingRequests) {
				VolleyRequests.requestQueue.add(pendingRequest);
			}
		}
	}
}
