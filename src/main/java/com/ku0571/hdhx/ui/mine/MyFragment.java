/*
 * Builds the account tab: an avatar and nickname header plus four entries that open ConsumeRecord,
 * MyPurse, MyPoint and MyFavor, all routed through one onClick. onResume checks the "user"
 * autologin preference; when set, it fills the header from stored preferences through
 * refreshUserInfo and then requests fresh member data. Tapping the header opens PersonInfo, or
 * Login for a result when autologin is off, and a result code of 1 repaints the header. The four
 * entries open Login instead of their target whenever getCityName() is null.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MyFragment extends Fragment implements View.OnClickListener {
	ImageView faceView;
	TextView nickText;
	TextView loginText;
	private LinearLayout faceLayout;
	private LinearLayout accountLayout;
	private LinearLayout purseLayout;
	private LinearLayout scoreLayout;
	private LinearLayout favorLayout;
	private DisplayImageOptions faceOptions;
	/**
	 * Reads nick and face from the "user" preferences; an empty nick shows "hello", and an empty
	 * face leaves the current image as it is.
	 */
	final void refreshUserInfo(){
		nickText.setVisibility(View.VISIBLE);
		loginText.setVisibility(View.GONE);
		String nick = PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","nick");
		nickText.setText(nick.equals("")?"hello":nick);
		if(!PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","face").equals("")){
			// Both size numbers are density times 70, truncated to int: at density 3.0 the URL
			// ends in "@1e_210w_210h_1c_0i_1o_1x_0l_50q.jpg", at density 1.5 in "@1e_105w_105h_…".
			ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl+PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","face")+"@1e_"+(int)(KuLifeApplication.getInstance().getDensity()*70f)+"w_"+(int)(KuLifeApplication.getInstance().getDensity()*70f)+"h_1c_0i_1o_1x_0l_50q.jpg",faceView,faceOptions);
		}
	}
	/**
	 * Posts with getActivity() as context, so it runs only while the fragment is attached, as it
	 * is when onResume calls it; UserInfoResponseListener2 receives this fragment.
	 */
	private void loadUserInfo() {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		VolleyRequests.post(getActivity(),ApiUrls.memberUrl, new UserInfoResponseListener2(this), parameters);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 repaints; Login is started for a result only from the header tap,
		// with request code 0, which is not checked here.
		if(resultCode==1) {
			refreshUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.face_linear:
				// The header decides by the autologin flag, whereas the four entries below decide
				// by whether getCityName() is null.
				if (PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(),"user","autologin")){
					startActivity(new Intent(KuLifeApplication.getInstance(),PersonInfo.class));
				}else{
					Intent intent2 = new Intent(KuLifeApplication.getInstance(), Login.class);
					startActivityForResult(intent2, 0);
				}
				break;
			case R.id.my_account:
				// Login is started here without a result, so returning from it does not pass
				// through onActivityResult; the header is refreshed by onResume instead.
				if(KuLifeApplication.getInstance().getCityName()==null)
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), Login.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), ConsumeRecord.class);
					startActivity(intent);
				}
				break;
			case R.id.my_purse:
				if(KuLifeApplication.getInstance().getCityName()==null)
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), Login.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), MyPurse.class);
					startActivity(intent);
				}
				break;
			case R.id.my_score:
				if(KuLifeApplication.getInstance().getCityName()==null)
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), Login.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), MyPoint.class);
					startActivity(intent);
				}
				break;
			case R.id.my_favor:
				if(KuLifeApplication.getInstance().getCityName()==null)
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), Login.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(KuLifeApplication.getInstance(), MyFavor.class);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
							 ViewGroup paramViewGroup,
							 Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.my, paramViewGroup, false);
		// Avatar images are cached in memory and on disk and shown with rounded corners of radius
		// 200.
		faceOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200)).build();
		faceView = (ImageView)localView.findViewById(R.id.my_face);
		nickText = (TextView)localView.findViewById(R.id.my_nick);
		loginText = (TextView)localView.findViewById(R.id.my_login);
		faceLayout = (LinearLayout)localView.findViewById(R.id.face_linear);
		accountLayout = (LinearLayout)localView.findViewById(R.id.my_account);
		purseLayout = (LinearLayout)localView.findViewById(R.id.my_purse);
		scoreLayout = (LinearLayout)localView.findViewById(R.id.my_score);
		favorLayout = (LinearLayout)localView.findViewById(R.id.my_favor);
		// Registering this fragment on all five views sends every tap through onClick, which
		// switches on the view id.
		faceLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		purseLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		return localView;
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MF");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MF");
		// Logged out: show the default face and the login prompt in place of the nickname.
		if(!PreferenceUtils.getBooleanPreference(KuLifeApplication.getInstance(),"user","autologin")){
			faceView.setImageResource(R.drawable.default_face);
			nickText.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
		}else{
			// Stored values fill the header at once, then loadUserInfo asks the server for current
			// member data.
			refreshUserInfo();
			loadUserInfo();
		}
	}
}
