/*
 * Collects a bank card number typed twice and sends it to the server. checkInput runs its tests in
 * a fixed order and shows one toast for the first failure. It returns true only when both fields
 * are filled, the first passes Validators.isValidBankCard and the two match exactly. bindCard
 * posts the number with no checks of its own, so it relies on checkInput having passed. Click and
 * text-change handling lives in separate listener classes that each receive this activity.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.Validators;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class AddCard extends Activity{
	private ImageView backButton;
	/**
	 * Package-private, unlike backButton and addButton, so listener classes in this package can
	 * reach these views.
	 */
	ImageView clearCardButton;
	ImageView clearCardButton2;
	private TextView addButton;
	EditText cardInput;
	EditText cardConfirmInput;
	
	BankCard userData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcard);
		PushAgent.getInstance(AddCard.this).onAppStart();
		
		backButton = (ImageView)findViewById(R.id.back_iv13);
		clearCardButton = (ImageView)findViewById(R.id.card_clear);
		clearCardButton2 = (ImageView)findViewById(R.id.card_clear2);
		addButton = (TextView)findViewById(R.id.add_tv);
		cardInput = (EditText)findViewById(R.id.card_et);
		cardConfirmInput = (EditText)findViewById(R.id.card_et2);
		
		backButton.setOnClickListener(new AddCardCloseListener(this));
		clearCardButton.setOnClickListener(new AddCardClearListener(this));
		clearCardButton2.setOnClickListener(new AddCardClearListener2(this));
		cardInput.addTextChangedListener(new CardInputWatcher(this));
		cardConfirmInput.addTextChangedListener(new CardConfirmWatcher(this));
		addButton.setOnClickListener(new SaveCardClickListener(this));
	}
	
	final void bindCard(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		// Sent exactly as typed: checkInput trims only for its emptiness tests, so surrounding
		// spaces reach both the validator and this request.
		params.put("card_num", cardInput.getText().toString());
		VolleyRequests.postSilently(this, ApiUrls.addBankCardUrl, new AddCardResponseListener(this), params);
	}

	final boolean checkInput(){
		// Only the first failing test shows a toast; every failing branch falls through to return
		// false.
		if(cardInput.getText().toString().trim().equals("")){
			Toast.makeText(AddCard.this, "请输入银行卡卡号", Toast.LENGTH_SHORT).show();
		}else if(cardConfirmInput.getText().toString().trim().equals("")){
			Toast.makeText(AddCard.this, "请输入银行卡卡号", Toast.LENGTH_SHORT).show();
		}else if(!Validators.isValidBankCard(cardInput.getText().toString())){
			Toast.makeText(AddCard.this, "银行卡卡号为12-19位数字", Toast.LENGTH_SHORT).show();
		}else if(!cardInput.getText().toString().equals(cardConfirmInput.getText().toString())){
			Toast.makeText(AddCard.this, "两次输入不一致", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	
	
	
	/***************************************************************************************************/
	/*																								   */
	/*														友盟统计									   */
	/*																								   */
	/***************************************************************************************************/
	@Override
	protected void onPause() {
		super.onPause();
		// Page end is logged before the session pause, mirroring onResume, which starts the page
		// before resuming the session.
		MobclickAgent.onPageEnd("AC");
		MobclickAgent.onPause(AddCard.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AC");
		MobclickAgent.onResume(AddCard.this);
	}
}
