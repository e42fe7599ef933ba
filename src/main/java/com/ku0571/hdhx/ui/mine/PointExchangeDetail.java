/*
 * Shows one point-exchange record. onCreate binds the detail views and attaches back and
 * item-click listeners. It then posts the record id from the launching intent to the exchange
 * endpoint, with a response listener that holds this activity. Back navigation reopens
 * PointExchangeList with clear-top and single-top flags, so an existing list instance is brought
 * forward instead of a new one being stacked. Pause and resume report the page to MobclickAgent.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Coupon2;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PointExchangeDetail extends Activity {

    private ImageView backIv;

    TextView pointName;

    TextView pointTime;

    TextView pointStatus;

    TextView exchangeCode;

    TextView exchangeDesc;

    TextView exchangeCardno;

    TextView exchangePassword;

    private RelativeLayout pointDetail;

    Coupon2 detailModel;

    Product detailData;

    View containerView;


    /**
     * 加载兑换明细
     */
    private void loadDetail(int id) {

        // The request carries a fixed app_id of "2", a token taken from whatever getCityName
        // returns, and the record id. When the intent had no "id" extra, the id is sent as "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", "2");
        params.put("token", KuLifeApplication.getInstance().getCityName());
        params.put("id", String.valueOf(id));

        // postWithMapView receives the current containerView, and its return value replaces the
        // field. Later calls therefore pass along whatever view the helper handed back.
        this.containerView = VolleyRequests.postWithMapView(this, ApiUrls.exchangeUrl, new PointExchangeDetailResponseListener(this), params, this.containerView);
    }

    @Override
    public void onBackPressed() {
        Intent m_BackIntent = new Intent(this, PointExchangeList.class);
        // With clear-top plus single-top, the activities above an existing PointExchangeList are
        // cleared and that instance is reused. super.onBackPressed then finishes this screen.
        m_BackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(m_BackIntent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_exchange_detail);

        if (detailData == null) {
            detailData = new Product();
        }

        // 实例化组件
        backIv = (ImageView) findViewById(R.id.back_iv46);
        pointName = (TextView) findViewById(R.id.point_name);
        pointTime = (TextView) findViewById(R.id.point_time);
        exchangeCode = (TextView) findViewById(R.id.exchange_code);
        exchangeDesc = (TextView) findViewById(R.id.exchange_desc);
        exchangeCardno = (TextView) findViewById(R.id.exchange_cardno);
        exchangePassword = (TextView) findViewById(R.id.exchange_password);
        pointStatus = (TextView) findViewById(R.id.point_status);

        pointDetail = (RelativeLayout) findViewById(R.id.point_detail);

        // This lookup must happen before loadDetail, because the request helper is given this
        // view.
        containerView = findViewById(R.id.containerView);

        backIv.setOnClickListener(new PointExchangeDetailBackListener(this));

        pointDetail.setOnClickListener(new PointExchangeDetailGoodsClickListener(this));


        Intent intent = getIntent();
        // getIntExtra falls back to 0 when the launcher set no "id" extra.
        loadDetail(intent.getIntExtra("id", 0));
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PED");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PED");
        MobclickAgent.onResume(this);
    }
}
