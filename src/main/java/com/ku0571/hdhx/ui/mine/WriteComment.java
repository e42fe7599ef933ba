/*
 * Lets the user rate and review an order. It wires the text watcher, the rating listener and the
 * submit listener to the form, and submitComment posts the score and text with a loading dialog.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加评论页面
 */
public class WriteComment extends Activity {
	private ImageView backButton;
	TextView submitButton, scoreView, wordCountView;
	RatingBar ratingBar;
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_comment);
		PushAgent.getInstance(this).onAppStart();

		backButton = (ImageView) findViewById(R.id.back_iv35);
		submitButton = (TextView) findViewById(R.id.writecomment_submit);
		scoreView = (TextView) findViewById(R.id.write_score);
		wordCountView = (TextView) findViewById(R.id.write_wordcalc);
		ratingBar = (RatingBar) findViewById(R.id.write_ratingbar);
		contentEdit = (EditText) findViewById(R.id.write_content);
		// The counter starts at the 500-character limit.
		wordCountView
				.setText(Html
						.fromHtml("<html><body><font color=\"#a3a3a3\">您还能输入</font><font color=\"red\">500</font><font color=\"#a3a3a3\">个字</font></body></html>"));

		backButton.setOnClickListener(new WriteCommentCloseListener(this));
		// Submit starts disabled, so nothing can be posted until something re-enables it.
		submitButton.setEnabled(false);

		contentEdit.addTextChangedListener(new CommentTextWatcher(this));
		ratingBar.setOnRatingBarChangeListener(new CommentRatingListener(this));
		submitButton.setOnClickListener(new CommentSubmitListener(this));
	}

	/**
	 * 提交评论
	 */
	final void submitComment() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		// token comes from the value stored through setCityName at login.
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put("bill_id",
				String.valueOf(getIntent().getIntExtra("orderId", 0)));
		params.put("member_id", PreferenceUtils.getPreference(KuLifeApplication
				.getInstance(), "user", "memberId"));
		// The float rating goes out as text, so 4 stars sends "4.0".
		params.put("score", String.valueOf(ratingBar.getRating()));
		params.put("content", contentEdit.getText().toString());
		// The reply is handled by CommentResponseListener, which receives this activity.
		VolleyRequests.postWithLoading(this, ApiUrls.addCommentUrl,
				new CommentResponseListener(this), params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause ends the "WC" analytics page that onResume starts.
		MobclickAgent.onPageEnd("WC");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WC");
		MobclickAgent.onResume(this);
	}

}
