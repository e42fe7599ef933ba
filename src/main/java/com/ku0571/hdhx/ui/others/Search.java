/*
 * Search input screen: the "type" extra sets the hint text and decides which result screen
 * performSearch opens. The screen passes on the typed text under "name". The back and search
 * buttons share this activity's onClick. Text changes, the clear button and the keyboard action
 * are handled by listener classes that receive this activity.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.ui.home.BaomuSublist;
import com.ku0571.hdhx.ui.mine.PointSearchResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class Search extends Activity implements View.OnClickListener {

	private ImageView backButton;

	TextView searchButton;

	ImageView clearButton;

	EditText searchEdit;

	private int searchType;

	/**
	 * Example: type 2 opens SearchResult with fromshop true, while type 0 opens SearchResult
	 * without that extra.
	 */
	final void performSearch() {
		Intent intent = new Intent();
		// type 3 searches point goods, type 1 services, others go to the general result (type 2 from a shop)
		if (searchType == 3) {
			intent.setClass(this, PointSearchResult.class);
		} else if (searchType == 1) {
			intent.setClass(this, BaomuSublist.class);
		} else {
			intent.setClass(this, SearchResult.class);
			if (searchType == 2) {
				intent.putExtra("fromshop", true);
			}
		}
		// The text is passed exactly as typed, with no trimming.
		intent.putExtra("name", searchEdit.getText().toString());
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_iv38:
			this.finish();
			break;
		case R.id.search_search:
			performSearch();
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		PushAgent.getInstance(this).onAppStart();
		searchType = getIntent().getIntExtra("type", 0);
		backButton = (ImageView) findViewById(R.id.back_iv38);
		searchButton = (TextView) findViewById(R.id.search_search);
		clearButton = (ImageView) findViewById(R.id.search_clear);
		searchEdit = (EditText) findViewById(R.id.search_et);

		// The hints follow the same types as performSearch: 1 is for services, 3 for goods, and
		// every other value gets the offers hint.
		if (searchType == 1) {
			searchEdit.setHint("输入商家、分类或服务");
		} else if (searchType == 3) {
			searchEdit.setHint("输入商家、分类或商品");
		} else {
			searchEdit.setHint("输入商家、分类或优惠");
		}

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// The button starts disabled. Nothing in this class enables it, so a click searches only
		// after other code has turned it on.
		searchButton.setEnabled(false);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new SearchClearClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// "S" is the analytics page name, paired with the start call in onResume.
		MobclickAgent.onPageEnd("S");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("S");
		MobclickAgent.onResume(this);
	}
}
