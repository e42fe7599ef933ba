/*
 * Lists the user's past point exchanges, ten per page. onCreate resets paging to page 1,
 * guarantees an empty backing list and wires the adapter, back, item-click and scroll listeners.
 * It then calls loadPoints, which posts page_index and page_size with separate response and error
 * listeners, each given this activity. Back navigation returns to MyPoint with clear-top and
 * single-top flags.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.PointExchangeAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Coupon2;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointExchangeList extends Activity {

    private ImageView backIv;

    ListView pointListView;

    List<Coupon2> points;

    RelativeLayout loadingRelative;

    RelativeLayout resultRelative;

    /**
     * This 1-based page number is sent as page_index, and onCreate sets it to 1.
     */
    int pageIndex;

    View loadingView;

    PointExchangeAdapter pointAdapter;

    boolean loading;

    View containerView;

    /**
     * 加载兑换列表
     */
    public void loadPoints() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", "2");
        params.put("token", KuLifeApplication.getInstance().getCityName());
        // page_size is fixed at 10 while page_index follows the field. To fetch a different page,
        // change pageIndex before calling loadPoints.
        params.put("page_index", String.valueOf(pageIndex));
        params.put("page_size", "10");

        // The current containerView is handed to the request helper, and whatever view it returns
        // becomes the new containerView.
        containerView = VolleyRequests.postWithMapAndError(this, ApiUrls.exchangeListUrl, new PointExchangeListResponseListener(this), new PointExchangeListErrorListener(this), params, containerView);
    }

    @Override
    public void onBackPressed() {
        Intent m_BackIntent = new Intent(this, MyPoint.class);
        m_BackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(m_BackIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_list);

        // 页
        pageIndex = 1;

        // 加载中
        loading = false;

        // After this step the list is non-null and empty, so the adapter built below starts with
        // no rows.
        if (points == null) {
            points = new ArrayList();
        } else {
            points.clear();
        }

        // 实例化组件
        backIv = (ImageView) findViewById(R.id.back_iv46);

        loadingRelative = (RelativeLayout) findViewById(R.id.loading_relative);

        resultRelative = (RelativeLayout) findViewById(R.id.result_relative);

        containerView = findViewById(R.id.containerView);

        loadingView = View.inflate(this, R.layout.loading, null);

        backIv.setOnClickListener(new PointExchangeListBackListener(this));

        // 获取页面组件
        pointAdapter = new PointExchangeAdapter(this, points);
        pointListView = (ListView) findViewById(R.id.point_listview);

        // 目标列表
        pointListView.addFooterView(loadingView);
        // The footer is added before setAdapter and removed right after it. This makes ListView
        // wrap the adapter for footers, which older platform versions require before loadingView
        // can be added as a footer again later. The list starts with no footer visible.
        pointListView.setAdapter(pointAdapter);
        pointListView.removeFooterView(loadingView);

        pointListView.setOnItemClickListener(new PointExchangeListItemClickListener(this));

        // 向下滚动...
        pointListView.setOnScrollListener(new PointExchangeListScrollListener(this));

        // 加载历史兑换
        loadPoints();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PEL");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PEL");
        MobclickAgent.onResume(this);
    }
}
