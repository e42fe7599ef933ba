/*
 * Hosts five bottom tabs that swap fragments inside one container, and runs start-up work: Umeng
 * analytics and push setup, storing screen metrics on KuLifeApplication, opening Welcome when the
 * "opend" preference is not set, and a version check. Fragments are created lazily into a
 * five-slot array indexed by tab number, which MainTabListener fills and swaps as the radio group
 * changes, with currentTab marking the visible slot. The update flow runs checkVersion, then
 * UpdateCheckListener, then showUpdateDialog, whose buttons close the dialog and either store a
 * check time or start the Download service.
 */
package com.ku0571.hdhx;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.ui.discover.DiscoverFragment;
import com.ku0571.hdhx.ui.home.HomeFragment;
import com.ku0571.hdhx.ui.mine.MyFragment;
import com.ku0571.hdhx.ui.more.MoreFragment;
import com.ku0571.hdhx.ui.others.Welcome;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.norlevia.ui.shop.ShopFragment;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity{

	/**
	 * Typed references to the tab fragments, which are also held in the fragments array;
	 * MainTabListener assigns them when it first creates each tab.
	 */
	HomeFragment homeFragment;
	DiscoverFragment discoverFragment;
	ShopFragment shopFragment;
	MyFragment myFragment;
	MoreFragment moreFragment;
	
    private FragmentManager fragmentManager;
    private RadioGroup bottomLayout;
    /**
     * Slots 0 to 4 hold the home, discover, shop, my and more fragments; a null slot means that
     * tab has not been opened yet.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * Index of the slot now shown; MainTabListener hides this slot before showing the new one, so
     * it must always point at a created fragment.
     */
    int currentTab;
    
    /**apk版本编号*/
    int versionCode;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		//检查更新配置
        MobclickAgent.updateOnlineConfig(this);
        
        // Push is enabled unless the "push" flag in the "user" preferences is true.
        if(!PreferenceUtils.getBooleanPreference(MainActivity.this, "user", "push")){
            PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);
            PushAgent.getInstance(MainActivity.this).onAppStart();
            mPushAgent.enable();
        }
        
		// Screen size and density are stored on the application object here, and showUpdateDialog
		// later sizes itself from these values.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		KuLifeApplication.getInstance().setScreenWidth(dm.widthPixels);
		KuLifeApplication.getInstance().setScreenHeight(dm.heightPixels);
		KuLifeApplication.getInstance().setDensity(dm.density);
		KuLifeApplication.getInstance().setMainActivity(this);
		// Welcome is started on top of this activity, and this activity still finishes the rest of
		// its setup underneath.
		if(!PreferenceUtils.getBooleanPreference(this, "user", "opend")){
			startActivity(new Intent(this, Welcome.class));
		}
		
		Log.d("density:", String.valueOf(dm.density));
		
		try {	
			// The version name's dots are stripped and the rest is parsed, so "2.1.0" becomes 210.
			// If this fails, the exception is printed and versionCode keeps its default of 0, so
			// any positive server version counts as newer.
			versionCode = Integer.parseInt(KuLifeApplication.getInstance().getPackageManager().getPackageInfo(
					KuLifeApplication.getInstance().getPackageName(), 0).versionName.replaceAll("\\.", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentTab = 0;
		
		if(PreferenceUtils.getBooleanPreference(MainActivity.this, "user", "autologin")){
			KuLifeApplication.getInstance().setCityName(PreferenceUtils.getPreference(this, "user", "token"));
		}
		
		//早于3日再次检查版本
		String versionCheckTime = PreferenceUtils.getPreference(this, "user", "versionchecktime");
		// 259200000 ms is 3 × 24 × 3600 × 1000, which is three days. The check runs when no time
		// is stored or the stored time is older than that, and only UpdateCancelListener writes
		// this time.
		if("".equals(versionCheckTime) || (Long.parseLong(versionCheckTime)+259200000L)<System.currentTimeMillis()){
			checkVersion();
		}
		
		// Slot 0 is filled and shown before the radio group listener is attached, because that
		// listener hides fragments[currentTab] and needs it to be non-null.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			getFragments()[0] = homeFragment;
			obtainFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_layout,
							getFragments()[0]).show(getFragments()[0]).commit();
		}
		
		bottomLayout = (RadioGroup) findViewById(R.id.bottom_layout);
        bottomLayout.setOnCheckedChangeListener(new MainTabListener(MainActivity.this));
	}
	
	/**
	 * Built on the first showUpdateDialog call and reused on later calls; the two button listeners
	 * dismiss it through this field.
	 */
	Dialog updateDialog = null;
	/**
	 * 显示版本更新提示对话框
	 */
	final void showUpdateDialog(String content) {
		if (updateDialog == null) {
			updateDialog = new Dialog(this, R.style.Dialog_style);
			View customView = View.inflate(KuLifeApplication.getInstance(),
					R.layout.dialog_layout, null);
			// Integer scaling against a 640×1136 reference, so a 1080×1920 screen gives
			// 1080*450/640 = 759 by 1920*353/1136 = 596 pixels.
			updateDialog.setContentView(customView, new RelativeLayout.LayoutParams(
					KuLifeApplication.getInstance().getScreenWidth() * 450 / 640, 
					KuLifeApplication.getInstance().getScreenHeight() * 353 / 1136));
			TextView content_et = (TextView) customView
					.findViewById(R.id.content);
			content_et.setText("发现新版本，是否确定要更新？");
			TextView cancel_tv = (TextView) customView.findViewById(R.id.cancel_tv);
			TextView sure_tv = (TextView) customView.findViewById(R.id.sure_tv);
			
			cancel_tv.setOnClickListener(new UpdateCancelListener(this));
			sure_tv.setOnClickListener(new UpdateConfirmListener(this));
		}
		updateDialog.show();
	}
	
	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// The response is handled by UpdateCheckListener, which decides whether the dialog
		// appears.
		VolleyRequests.get(this, ApiUrls.currentVersionUrl, new UpdateCheckListener(this));
	}
	
	final FragmentManager obtainFragmentManager() {
		// Falls back to the support fragment manager whenever the fragmentManager field is null.
		return fragmentManager == null ? getSupportFragmentManager()
				: fragmentManager;
	}
	
	/**
	 * Hides every created fragment except the current tab, each in its own committed transaction;
	 * MainTabListener calls this after each switch.
	 */
	final void hideInactiveFragments(){
		for (int i = 0; i < 5; i++) {
			if(i!=currentTab && getFragments()[i] != null){
				obtainFragmentManager().beginTransaction().hide(getFragments()[i]).commit();
			}
		}
	}
	
	/**选中与Tab序号(0~4)对应的底部按钮*/
	public void selectTab(int tab){
		// Checking a button fires MainTabListener, which performs the actual fragment swap; any
		// value outside 0 to 4 does nothing.
		switch (tab) {
		case 0:
			((RadioButton)bottomLayout.findViewById(R.id.homeBtn)).setChecked(true);
			break;
			
		case 1:
			((RadioButton)bottomLayout.findViewById(R.id.discoverBtn)).setChecked(true);
			break;
			
		case 2:
			((RadioButton)bottomLayout.findViewById(R.id.shopBtn)).setChecked(true);
			break;
			
		case 4:
			((RadioButton)bottomLayout.findViewById(R.id.moreBtn)).setChecked(true);
			break;
			
		case 3:
			((RadioButton)bottomLayout.findViewById(R.id.myBtn)).setChecked(true);
			break;
		}
	}
	
	/**
	 * switchTab and onIndexChanged both just forward to selectTab, so they follow the same
	 * listener path.
	 */
	public void switchTab(int tab){
		selectTab(tab);
	}
	
	public void onIndexChanged(int tab){
		selectTab(tab);
	}
	
	public Fragment[] getFragments() {
		return fragments;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the fragment references and resets the parent category name and the logged-in flag
		// held on the application object.
		fragmentManager = null;
		homeFragment = null;
		
		fragments = null;
		KuLifeApplication.getInstance().setParentCategoryName(null);
		KuLifeApplication.getInstance().setLoggedIn(false);
	}
	
	/**上一次点击"返回"的时间*/
	private long lastBackPressTime;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held Back key is handled here, and returning true stops the
		// default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// A press more than 2000 ms after the last one shows the toast and records the time.
			// For example, presses at 10000 and 11500 ms are 1500 ms apart, so the second one
			// finishes the activity. The first press always gets the toast because
			// lastBackPressTime starts at 0.
			if(System.currentTimeMillis()-lastBackPressTime > 2000){
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出走丫走", Toast.LENGTH_SHORT).show();
			}else{
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onPause() {
	    super.onPause();
	    // Umeng session tracking is paired: onPause here and onResume below.
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
