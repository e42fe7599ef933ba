/*
 * Lets the user view and edit profile fields (avatar, nickname, sex, birthday, phone and password)
 * and log out. The activity is the click listener for every row: onClick opens dialogs or other
 * screens, and each dialog button gets its own listener object. updateUserField posts a single
 * changed field to the member-modify endpoint. An avatar change goes from camera or album to the
 * crop screen and then to a background upload, chained through onActivityResult request codes 0, 1
 * and 2. onResume reloads the shown values from the "user" preferences each time the screen comes
 * back to the front.
 */
package com.ku0571.hdhx.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PersonInfo extends Activity implements View.OnClickListener {
	private ImageView backView;
	ImageView faceView;
	private TextView nickText, logoutText;
	TextView ageText, sexText;
	private TextView phoneText;
	private RelativeLayout faceLayout, nickLayout, sexLayout, ageLayout,
			phoneLayout, pwdLayout;
	private View dividerLine;
	/**
	 * Holds the last dialog opened by onClick or showPhotoDialog; each new dialog overwrites this
	 * reference.
	 */
	Dialog dialog = null;
	DisplayImageOptions faceOptions;
	String pendingValue;

	Handler handler = new PersonInfoHandler(this);

	/**
	 * Reuses the sex-choice layout, relabeling its two rows in black text as "take photo" and
	 * "upload from phone album".
	 */
	private void showPhotoDialog() {
		this.dialog = new AlertDialog.Builder(this).create();
		this.dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Sex_style);
		View contentView = View.inflate(this, R.layout.sex_dialog, null);
		TextView recordTakeText = (TextView) contentView
				.findViewById(R.id.male_tv);
		TextView recordAlbumText = (TextView) contentView
				.findViewById(R.id.female_tv);
		TextView cancelText = (TextView) contentView
				.findViewById(R.id.sex_cancel);
		recordTakeText.setText("拍照");
		recordTakeText.setTextColor(this.getResources().getColor(R.color.black));
		recordAlbumText.setText("从手机相册上传");
		recordAlbumText.setTextColor(this.getResources()
				.getColor(R.color.black));
		recordTakeText.setOnClickListener(new PersonInfoCameraListener(this));
		recordAlbumText.setOnClickListener(new PersonInfoAlbumListener(this));
		cancelText.setOnClickListener(new PersonInfoDismissListener(this));
		// AlertDialog installs its own content when first shown, so the custom view is set after
		// show(); setting it before would get it replaced.
		this.dialog.show();
		this.dialog.setContentView(contentView);
	}

	/**
	 * Shows a centered loading dialog, then posts app_id "2", the token and one field=value pair.
	 * The update listener is given the same field and value.
	 */
	final void updateUserField(final String field, final String value) {
		LoadingDialog.showCenteredLoading(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2");
		params.put("token", KuLifeApplication.getInstance().getCityName());
		params.put(field, value);
		VolleyRequests.postSilently(this, ApiUrls.modifyMemberUrl, new PersonInfoUpdateListener(this, field, value), params);
	}

	// 截取图片
	public void cropImage(Uri uri) {
		// The crop activity returns a Bitmap in the result extras because return-data is true.
		// Request code 2 routes that result to the crop branch of onActivityResult, and the 1:1
		// ratio at 320 pixels yields a 320x320 image.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320); // 输出图片大小
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * requestCode 0-->从相册获取照片 1-->拍照 2-->裁剪 3-->修改手机号 resultCode: 0-->取消
		 */
		if (resultCode != 0) {
			// A resultCode of 0 is the platform's RESULT_CANCELED, so a cancelled pick, shot or
			// crop goes straight to super with no action.
			switch (requestCode) {
			case 0: // 从相册获取图片
				// The album result must carry the picked image's URI as its data; that URI is
				// passed unchanged to cropImage.
				Uri photoUri = data.getData();
				// 裁剪照片
				cropImage(photoUri);
				break;

			case 1: // 拍照
				// The camera branch reads its picture from a fixed file in the external storage
				// root, so it needs mounted storage. Otherwise a long toast reports that no
				// storage card was found.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 用户有SD卡，裁剪拍摄的照片
					File picture = new File(
							Environment.getExternalStorageDirectory(),
							"faceImage_50q.jpg");
					cropImage(Uri.fromFile(picture));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2: // 处理裁剪图片
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The loading dialog is shown on the main thread before the bitmap is
						// handed to the shared thread pool, which runs the upload off the main
						// thread.
						LoadingDialog.show(this);
						final Bitmap photo = (Bitmap) extras.getParcelable("data");
						ExecutorHolder.threadPool.execute(new PersonInfoUploadTask(this, photo));
					}
				}
				break;

			case 3:
				// Request code 3 comes only from the SetPhone2 launch in onClick. The new number
				// is read back from preferences, not from the result intent.
				this.phoneText.setText(PreferenceUtils.getPreference(this, "user",
						"mobile"));
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * NewApi lint is suppressed for setCalendarViewShown, which runs only on Honeycomb or later
	 * because of the SDK check below.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back_iv6:
			this.finish();
			break;

		case R.id.personface_layout:
			this.showPhotoDialog();
			break;

		case R.id.personnick_layout:
			this.startActivity(new Intent(this, SetNick.class));
			break;

		case R.id.personsex_layout:
			this.dialog = new AlertDialog.Builder(this).create();
			this.dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.Sex_style);
			View contentView = View.inflate(this, R.layout.sex_dialog, null);
			TextView maleText = (TextView) contentView
					.findViewById(R.id.male_tv);
			TextView famaleText = (TextView) contentView
					.findViewById(R.id.female_tv);
			TextView cancelText = (TextView) contentView
					.findViewById(R.id.sex_cancel);
			maleText.setOnClickListener(new PersonInfoMaleListener(this));
			famaleText.setOnClickListener(new PersonInfoFemaleListener(this));
			cancelText.setOnClickListener(new PersonInfoCloseListener(this));
			this.dialog.show();
			this.dialog.setContentView(contentView);
			break;

		case R.id.personage_layout:
			this.dialog = new AlertDialog.Builder(this).create();
			this.dialog.setCanceledOnTouchOutside(true);
			Window ageWindow = this.dialog.getWindow();
			ageWindow.setGravity(Gravity.BOTTOM);
			ageWindow.setWindowAnimations(R.style.Sex_style);
			View dialogView = View.inflate(this, R.layout.age_dialog, null);
			// The two statements after this lookup hide the second and third children of the
			// picker's first inner row, leaving the first one visible. They depend on that
			// internal hierarchy holding at least three children there.
			DatePicker datePicker = (DatePicker) dialogView
					.findViewById(R.id.age_datepicker);
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
			((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0))
					.getChildAt(1).setVisibility(View.GONE);
			// An empty stored birthday starts the picker at 1980, month 0 (months are zero-based,
			// so the first month), day 1. Otherwise the stored yyyy-MM-dd value is parsed, and a
			// parse failure only logs the error and leaves the picker unchanged.
			if ("".equals(PreferenceUtils.getPreference(this, "user", "birthday"))) {
				datePicker.updateDate(1980, 0, 1);
			} else {
				try {
					Date birthDate = new SimpleDateFormat("yyyy-MM-dd")
							.parse(PreferenceUtils.getPreference(this, "user",
									"birthday"));
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(birthDate);
					datePicker.updateDate(calendar.get(Calendar.YEAR),
							calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			TextView doneText = (TextView) dialogView
					.findViewById(R.id.age_done);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				datePicker.setCalendarViewShown(false);
			}
			doneText.setOnClickListener(new PersonInfoBirthdayListener(this, datePicker));
			dialog.show();
			dialog.setContentView(dialogView);
			break;

		case R.id.personphone_layout:
			// Without a stored mobile number, Register opens with "phone" set to true and no
			// result is awaited. With a number, SetPhone2 opens for request code 3, so the shown
			// number is refreshed on return.
			if ("".equals(PreferenceUtils.getPreference(this, "user", "mobile"))) {
				Intent phoneIntent = new Intent(this, Register.class);
				phoneIntent.putExtra("phone", true);
				this.startActivity(phoneIntent);
			} else {
				this.startActivityForResult(new Intent(this, SetPhone2.class), 3);
			}

			break;

		case R.id.personpwd_layout:
			this.startActivity(new Intent(this, SetPassword.class));
			break;

		case R.id.person_logout:
			this.dialog = new Dialog(this, R.style.Dialog_style);
			this.dialog.setCanceledOnTouchOutside(true);
			View view = View.inflate(this, R.layout.dialog_layout, null);
			// The logout dialog is sized from the screen: width times 450/640 and height times
			// 353/1136. A 720x1280 screen gives 506x397 pixels after integer division.
			dialog.setContentView(view, new RelativeLayout.LayoutParams(
					KuLifeApplication.getInstance().getScreenWidth() * 450 / 640, KuLifeApplication.getInstance()
							.getScreenHeight() * 353 / 1136));
			TextView contentText = (TextView) view.findViewById(R.id.content);
			contentText.setText("确定要退出走丫走吗？");
			TextView logoutCancelText = (TextView) view.findViewById(R.id.cancel_tv);
			TextView sureTextView = (TextView) view.findViewById(R.id.sure_tv);
			logoutCancelText.setOnClickListener(new PersonInfoCancelListener(this));
			sureTextView.setOnClickListener(new PersonInfoLogoutListener(this));
			dialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personinfo);
		PushAgent.getInstance(this).onAppStart();
		// Built only if missing. It rounds corners with radius 200 and caches images in memory and
		// on disk.
		if (this.faceOptions == null)
			this.faceOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.displayer(new FadeInBitmapDisplayer(1000))
					.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(200))
					.build();
		this.gestureDetector = new GestureDetector(new PersonInfoGestureListener(this));
		backView = (ImageView) findViewById(R.id.back_iv6);
		faceView = (ImageView) findViewById(R.id.person_face);
		nickText = (TextView) findViewById(R.id.person_nick);
		sexText = (TextView) findViewById(R.id.person_sex);
		ageText = (TextView) findViewById(R.id.person_age);
		phoneText = (TextView) findViewById(R.id.person_phone);
		logoutText = (TextView) findViewById(R.id.person_logout);
		faceLayout = (RelativeLayout) findViewById(R.id.personface_layout);
		nickLayout = (RelativeLayout) findViewById(R.id.personnick_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.personsex_layout);
		ageLayout = (RelativeLayout) findViewById(R.id.personage_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.personphone_layout);
		pwdLayout = (RelativeLayout) findViewById(R.id.personpwd_layout);
		this.dividerLine = this.findViewById(R.id.line3);
		backView.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		// An empty stored face path ends onCreate here and leaves the layout's own image. This is
		// the last step, so no setup is skipped.
		if (PreferenceUtils.getPreference(KuLifeApplication.getInstance(), "user", "face").equals(""))
			return;
		else if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
			faceView.setImageResource(R.drawable.default_face);
		} else {
			// The URL joins the image base, the stored face path and a suffix whose width and
			// height are 70 times the screen density, truncated to int. A density of 1.5 gives 105
			// for both.
			ImageLoader.getInstance().displayImage(
					ApiUrls.imageBaseUrl
							+ PreferenceUtils.getPreference(this, "user", "face")
							+ "@1e_" + ((int) (70 * KuLifeApplication.getInstance().getDensity()))
							+ "w_" + ((int) (70 * KuLifeApplication.getInstance().getDensity()))
							+ "h_1c_0i_1o_1x_0l_50q.jpg", this.faceView,
					this.faceOptions);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PI");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PI");
		MobclickAgent.onResume(this);
		// Values are re-read on every resume, so anything written to the "user" preferences while
		// another screen was in front appears when this one returns.
		nickText.setText(PreferenceUtils.getPreference(this, "user", "nick"));
		// Sex "1" shows 男 (male) and "2" shows 女 (female); any other value leaves the text as it
		// was.
		if (PreferenceUtils.getPreference(this, "user", "sex").equals("1")) {
			sexText.setText("男");
		} else if (PreferenceUtils.getPreference(this, "user", "sex").equals("2")) {
			sexText.setText("女");
		}
		if (!"".equals(PreferenceUtils.getPreference(this, "user", "birthday"))) {
			Date birthday;
			try {
				birthday = new SimpleDateFormat("yyyy-MM-dd")
						.parse(PreferenceUtils.getPreference(this, "user", "birthday"));
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(birthday);
				// Age is the current calendar year minus the birth year. Month and day play no
				// part.
				int year = calendar.get(Calendar.YEAR);
				calendar.setTimeInMillis(System.currentTimeMillis());
				int nowYear = calendar.get(Calendar.YEAR);
				int age = nowYear - year;
				ageText.setText(String.valueOf(age));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.phoneText.setText(PreferenceUtils.getPreference(this, "user", "mobile"));
		// The password row and its divider are visible only when a mobile number is stored.
		if ("".equals(PreferenceUtils.getPreference(this, "user", "mobile"))) {
			this.dividerLine.setVisibility(View.GONE);
			this.pwdLayout.setVisibility(View.GONE);
		} else {
			this.dividerLine.setVisibility(View.VISIBLE);
			this.pwdLayout.setVisibility(View.VISIBLE);
		}
	}

	GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Every touch reaching the activity goes to the gesture detector first. Its result is
		// ignored, and the default handling still decides the return value.
		this.gestureDetector.onTouchEvent(paramMotionEvent);
		return super.onTouchEvent(paramMotionEvent);
	}
}
