/*
 * Confirms a points exchange of one Product passed in the "goods" extra, showing its name and
 * price. The submit click checks the session and a stored mobile number before it shows a loading
 * dialog and posts the exchange request. onResume runs on first display and on every return to the
 * screen, so the bind-phone row is decided again after the user comes back from Register. The bind
 * row opens Register with the phone flag set.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.ui.mine.Register;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class Confirm extends Activity implements View.OnClickListener {

	private ImageView backButton;

	TextView nameView;

	private TextView priceView;

	private TextView submitButton;

	Product goods;

	int quantity;

	private LinearLayout bindLayout;

	/**
	 * Sends app_id 2, the token value taken from the application and the goods id to
	 * addExchangeUrl, and ConfirmResponseListener handles the reply.
	 */
	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("goods_id", String.valueOf(goods.getGoodsId()));
		VolleyRequests.postWithLoading(this, ApiUrls.addExchangeUrl,
				new ConfirmResponseListener(this), params);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both this case and the back button listener use the same id, so only this activity's
		// onClick needs to handle it.
		case R.id.back_iv21:
			this.finish();
			break;
		case R.id.confirm_submit:
			// not logged in: go to login; no bound mobile number: ask for it first
			if (KuLifeApplication.getInstance().getCityName() == null) {
				startActivity(new Intent(this, Login.class));
			} else if ("".equals(PreferenceUtils.getPreference(this,
					"user", "mobile"))) {
				Toast.makeText(this, "请您先绑定手机号", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is shown before the request is sent, so it is already on screen while
				// the POST is pending.
				LoadingDialog.showCenteredLoading(this);
				submitOrder();
			}
			break;
		case R.id.bind_linear:
			Intent intentToRegister = new Intent(this, Register.class);
			// The boolean "phone" extra is how Register is opened for phone binding rather than a
			// plain registration.
			intentToRegister.putExtra("phone", true);
			startActivity(intentToRegister);
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm);
		PushAgent.getInstance(this).onAppStart();
		// The caller must put a Product under "goods": the two setText calls below dereference it.
		goods = (Product) getIntent().getSerializableExtra("goods");
		backButton = (ImageView) findViewById(R.id.back_iv21);
		nameView = (TextView) findViewById(R.id.confirm_name);
		priceView = (TextView) findViewById(R.id.confirm_danjia);
		submitButton = (TextView) findViewById(R.id.confirm_submit);
		bindLayout = (LinearLayout) findViewById(R.id.bind_linear);

		nameView.setText(goods.getName());
		priceView.setText(goods.getPrice());
		
		// bindLayout gets no listener here, because onResume always follows onCreate and sets or
		// clears it.
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("C");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("C");
		MobclickAgent.onResume(this);
		// the bind-phone hint is only shown to logged-in users without a mobile number
		if (KuLifeApplication.getInstance().getCityName() == null) {
			bindLayout.setVisibility(View.GONE);
			// The listener is cleared whenever the row is hidden, so onClick reaches the
			// bind_linear case only while the hint is visible.
			bindLayout.setOnClickListener(null);
		} else if ("".equals(PreferenceUtils.getPreference(this,
				"user", "mobile"))) {
			bindLayout.setVisibility(View.VISIBLE);
			bindLayout.setOnClickListener(this);
		} else {
			bindLayout.setVisibility(View.GONE);
			bindLayout.setOnClickListener(null);
		}
	}

}
