/*
 * Shows a grid of partner entries fetched from the recommended-discover endpoint. onCreateView
 * binds the views, creates the item list and adapter, wires the item and reload listeners, and
 * then calls loadData. The package-visible fields are shared with DiscoverCallback,
 * ReloadClickListener and ItemClickListener, which read and update them directly. Those fields
 * must therefore be assigned before a reply or a tap can reach those classes.
 */
package com.ku0571.hdhx.ui.discover;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.ApiClient;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.DiscoverAdapter;
import com.ku0571.hdhx.util.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverFragment extends Fragment {

    private int page = 1;
    private int pageSize = 10;

    DiscoverAdapter adapter;

    List items;

    private GridView gridView;
    RelativeLayout loadingLayout;
    ProgressBar progressBar;
    TextView reloadText;

    /**
     * Sends one request with a single fixed parameter. The reply goes to a new DiscoverCallback
     * bound to this fragment, which updates the loading views and the item list.
     * ReloadClickListener also calls this method.
     */
    final void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("test", "test");
        DiscoverCallback listener = new DiscoverCallback(this);
        ApiClient.sendRequest(ApiUrls.recommendDiscoverListUrl, params, listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover, container, false);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_relative);
        progressBar = (ProgressBar) loadingLayout.findViewById(R.id.progressbar);
        reloadText = (TextView) loadingLayout.findViewById(R.id.reload_tv);
        reloadText.setOnClickListener(new ReloadClickListener(this));

        gridView = (GridView) rootView.findViewById(R.id.gridview);

        // The list is created before the adapter and before loadData. The callback appends to it
        // and the item listener indexes into it by grid position.
        items = new ArrayList();
        adapter = new DiscoverAdapter(getActivity(), items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));

        loadData();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
