/*
 * Shows a four-page swipeable introduction built in code, with a row of dot indicators below it.
 * Each page is a vertical LinearLayout that holds one welcome image, and the last page also gets a
 * start button handled by WelcomeDoneClickListener. Sizes and offsets are scaled from the screen
 * height against a 1920 px reference. The pages and dots are handed to ViewPagerAdapter and
 * ViewPagerChangeListener. Back also finishes the application's main activity, and resume and
 * pause report the page to the analytics agent.
 */
package com.ku0571.hdhx.ui.others;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.ViewPagerAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.ViewPagerChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class Welcome extends Activity {

	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Pages in swipe order; the size of this list sets how many dots are made.
	 */
	private List pages = new ArrayList();
	private ImageView[] dotViews;

	@Override
	public void onBackPressed() {
		// The main activity is finished along with this screen, so backing out of the introduction
		// closes both.
		KuLifeApplication.getInstance().getMainActivity().finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		PushAgent.getInstance(this).onAppStart();
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		dotLayout = (LinearLayout) findViewById(R.id.welcome_dotlinear);
		pages.clear();
		// The dots are pushed down by 1570/1920 of the screen height; on a 1280 px screen that is
		// 1046 px.
		dotLayout.setPadding(0, KuLifeApplication.getInstance().getScreenHeight()*1570/1920, 0, 0);
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// One square parameter object is shared by all four images: 900/1920 of the screen height
		// on each side with a 320/1920 top margin. On a 1280 px screen that gives 600 by 600 with
		// a 213 px margin.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenHeight()
						* 900 / 1920, KuLifeApplication.getInstance()
						.getScreenHeight()
						* 900 / 1920);
		imageParams.topMargin = KuLifeApplication.getInstance()
				.getScreenHeight() * 320 / 1920;
		
		LinearLayout pageLayout1 = new LinearLayout(Welcome.this);
		pageLayout1.setLayoutParams(layoutParams);
		pageLayout1.setOrientation(LinearLayout.VERTICAL);
		pageLayout1.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView pageImage1 = new ImageView(Welcome.this);
		pageImage1.setLayoutParams(imageParams);
		pageImage1.setImageResource(R.drawable.welcome1);
		pageLayout1.addView(pageImage1);
		pages.add(pageLayout1);
		
		LinearLayout pageLayout2 = new LinearLayout(Welcome.this);
		pageLayout2.setLayoutParams(layoutParams);
		pageLayout2.setOrientation(LinearLayout.VERTICAL);
		pageLayout2.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView pageImage2 = new ImageView(Welcome.this);
		pageImage2.setLayoutParams(imageParams);
		pageImage2.setImageResource(R.drawable.welcome2);
		pageLayout2.addView(pageImage2);
		pages.add(pageLayout2);

		LinearLayout pageLayout3 = new LinearLayout(Welcome.this);
		pageLayout3.setLayoutParams(layoutParams);
		pageLayout3.setOrientation(LinearLayout.VERTICAL);
		pageLayout3.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView pageImage3 = new ImageView(Welcome.this);
		pageImage3.setLayoutParams(imageParams);
		pageImage3.setImageResource(R.drawable.welcome3);
		pageLayout3.addView(pageImage3);
		pages.add(pageLayout3);
		LinearLayout pageLayout4 = new LinearLayout(Welcome.this);
		pageLayout4.setLayoutParams(layoutParams);
		pageLayout4.setOrientation(LinearLayout.VERTICAL);
		pageLayout4.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView pageImage4 = new ImageView(Welcome.this);
		pageImage4.setLayoutParams(imageParams);
		pageImage4.setImageResource(R.drawable.welcome4);
		pageLayout4.addView(pageImage4);
		
		Button startButton = new Button(Welcome.this);
		// The button is 360 by 100 with a 130 top margin in the 1920 reference. On a 1280 px
		// screen that is 240 by 66 with an 86 px margin, because integer division truncates each
		// value.
		LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(
				KuLifeApplication.getInstance().getScreenHeight()*360 / 1920,
				KuLifeApplication.getInstance().getScreenHeight()*100 / 1920 );
		startParams.topMargin = KuLifeApplication.getInstance().getScreenHeight()*130
				/ 1920;
		startButton.setLayoutParams(startParams);
		startButton.setBackgroundResource(R.drawable.start_btn);
		startButton.setText("立即体验");
		startButton.setOnClickListener(new WelcomeDoneClickListener(this));
		pageLayout4.addView(startButton);
		pages.add(pageLayout4);
		
		// One dot is made per page, 7 density units square with 3 units of margin on each side; at
		// density 2 that is 14 px with 6 px margins. The first dot starts focused to match page 0.
		dotViews = new ImageView[pages.size()];
		for (int i = 0; i < pages.size(); i++) {
			ImageView dotImage = new ImageView(
					KuLifeApplication.getInstance());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					(int) (KuLifeApplication.getInstance().getDensity() * 7),
					(int) (KuLifeApplication.getInstance().getDensity() * 7));
			dotParams.setMargins(
					(int) (KuLifeApplication.getInstance().getDensity() * 3),
					0,
					(int) (KuLifeApplication.getInstance().getDensity() * 3),
					0);
			dotImage.setLayoutParams(dotParams);
			dotViews[i] = dotImage;
			if (i == 0) {
				dotViews[i]
						.setBackgroundResource(R.drawable.indicator_focused2);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.indicator2);
			}
			dotLayout.addView(dotViews[i]);
		}

		viewPager.setAdapter(new ViewPagerAdapter(pages));
		// The change listener receives the same dotViews array that was added to dotLayout.
		viewPager.setOnPageChangeListener(new ViewPagerChangeListener(dotViews));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("W"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name "W" matches the one given to onPageStart in onResume, so the two calls
		// form a pair.
		MobclickAgent.onPageEnd("W");
		MobclickAgent.onPause(this);
	}
	
}
