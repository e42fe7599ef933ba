/*
 * Shows the user's bound bank cards in a list and lets them add more. onCreate binds the views and
 * click listeners, builds the adapter over the cards list and then calls loadCards. A card
 * returned by a child screen is appended in onActivityResult, and showBindLayout swaps the list
 * for the bind prompt. The adapter and this activity share one cards list, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.BankCardAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.ListViewCompat;
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPurse extends Activity {
	private ImageView backView, addView;
    ListViewCompat purseList;
    BankCardAdapter purseAdapter;
    List cards;
    RelativeLayout bindLayout;
    private TextView bindText;
    String pendingValue;
    View containerView;
    
    /**
     * Posts app_id "2" and a token read from the application singleton to the card-list endpoint.
     * postWithViewRefresh is given containerView, and its return value replaces that field.
     */
    private void loadCards(){
    	HashMap<String, String> params = new HashMap<String, String> ();
    	params.put("app_id","2");
    	params.put("token", KuLifeApplication.getInstance().getCityName());
    	containerView = VolleyRequests.postWithViewRefresh(this,ApiUrls.bankCardListUrl, new MyPurseLoadListener(this), params, containerView);
    }
    
    public void showBindLayout(){
    	this.purseList.setVisibility(View.GONE);
		this.bindLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only resultCode 1 is handled, whatever the requestCode. Such a result must come with
    	// non-null data holding a BankCard under "card".
    	if(resultCode == 1){
    		BankCard card = (BankCard)data.getSerializableExtra("card");
    		// Appending to the shared list and notifying the adapter shows the new card without
    		// reloading, and the list then replaces the bind prompt.
    		this.cards.add(card);
    		this.purseAdapter.notifyDataSetChanged();
    		this.purseList.setVisibility(View.VISIBLE);
    		this.bindLayout.setVisibility(View.GONE);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mypurse);
        PushAgent.getInstance(this).onAppStart();
        // The list is either created or emptied, so the adapter built below always starts from an
        // empty list before loading.
        if(this.cards == null)
	    	this.cards = new ArrayList();
	    else
	    	this.cards.clear();
        backView = (ImageView) findViewById(R.id.back_iv12);
        addView = (ImageView)findViewById(R.id.purse_add);
        this.containerView = this.findViewById(R.id.containerView);
        bindLayout = (RelativeLayout)findViewById(R.id.bind_relative);
        purseList = (ListViewCompat)this.findViewById(R.id.purse_lv);
        this.purseList.setType(1);
        this.bindText = (TextView)this.findViewById(R.id.bind_tv);
        backView.setOnClickListener(new MyPurseFinishListener(this));
        addView.setOnClickListener(new MyPurseAddCardListener(this));
        this.bindText.setOnClickListener(new MyPurseAddCardRetryListener(this));
        this.purseAdapter = new BankCardAdapter(this, cards);
        this.purseList.setAdapter(purseAdapter);
        this.loadCards();
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MP2");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MP2");
		MobclickAgent.onResume(this);
	}
}
