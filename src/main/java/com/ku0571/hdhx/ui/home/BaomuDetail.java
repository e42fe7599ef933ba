/*
 * Detail screen for one service provider (a Shop) chosen by the "id" intent extra. onCreate starts
 * the detail request and then binds the views; the reply goes to BaomuDetailResponseListener or
 * BaomuDetailErrorListener, which receive this activity. Taps reach onClick, which opens the share
 * and call dialogs, a route map or a picture browser. The share-channel listeners, showWeiboDialog
 * and runBackgroundTask are package-visible so those collaborator classes can use them. The
 * onClick branches and shareTo read baomu, so they depend on it being set before the user acts.
 */
package com.ku0571.hdhx.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.ui.discount.PictureBrowser;
import com.ku0571.hdhx.ui.map.RouteMap;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UrlBuilder;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class BaomuDetail extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    private TextView callButton;

    TextView nameText;
    TextView phoneText;
    TextView titleText;
    TextView timeText;
    TextView typeText;
    ImageView pictureView;
    TextView areaText;
    TextView addressText;

    WebView detailWebView;

    RelativeLayout loadingLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout picLayout;
    TextView picHintText;

    /**
     * Both dialogs are built on first use in onClick and reused afterwards. showWeiboDialog also
     * assigns callDialog, replacing whatever dialog it held.
     */
    Dialog shareDialog = null;
    Dialog callDialog = null;

    DisplayImageOptions imageOptions;

    String sourceTag;

    Shop baomu;
    double distance;
    Handler handler = new ShareResultHandler(this);

    /**
     * Builds a centred custom dialog that is not cancelled by outside touches. Its thumbnail is
     * copied from pictureView's current drawable, and its text is share_weibo_txt filled with the
     * name, company, phone and share url. The share button's listener receives both the edit field
     * and that text.
     */
    final void showWeiboDialog() {
        callDialog = new Dialog(this, R.style.Dialog_style);
        callDialog.setCanceledOnTouchOutside(false);
        Window window = callDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.weibo_dialog, null);

        ImageView thumbImg = (ImageView) view.findViewById(R.id.weibo_thumb);
        TextView contentText = (TextView) view.findViewById(R.id.weibo_content);
        EditText sayEdit = (EditText) view.findViewById(R.id.weibo_say);
        TextView shareText = (TextView) view.findViewById(R.id.weibo_share);
        TextView cancelText = (TextView) view.findViewById(R.id.weibo_cancel);

        thumbImg.setImageDrawable(pictureView.getDrawable());
        final String content = String.format(getString(R.string.share_weibo_txt), baomu.getName(), baomu.getCompany(), baomu.getContactPhone(), baomu.getShareUrl());
        contentText.setText(content);
        cancelText.setOnClickListener(new ShareCancelClickListener(this));
        shareText.setOnClickListener(new ShareTextClickListener(this, sayEdit, content));

        callDialog.show();
        callDialog.setContentView(view);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the width to four fifths of the screen width; for example, a 1080-pixel screen
        // gives 864.
        lp.width = 4 * KuLifeApplication.getInstance().getScreenWidth() / 5;
        window.setAttributes(lp);
    }

    /**
     * Builds a GET url on serviceUrl with the id as its only parameter. An id of 0, the default
     * when the extra is missing, is still requested.
     */
    private void loadDetail(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        String url = UrlBuilder.buildUrl(ApiUrls.serviceUrl, params);
        VolleyRequests.getWithError(this, url, new BaomuDetailResponseListener(this), new BaomuDetailErrorListener(this));
    }

    /**
     * Runs the Weibo upload off the calling thread on the shared pool. The runnable keeps a
     * reference to this activity until it finishes.
     */
    final void runBackgroundTask(String content, String imageUrl) {
        Runnable uploadRunnable = new WeiboUploadRunnable(this, content, imageUrl);
        ExecutorHolder.threadPool.execute(uploadRunnable);
    }

    /**
     * Sends a GET with the id to the call-count URL. The response goes to a NoOpResponseListener
     * and nothing in this class reads it.
     */
    final void loadRelated(int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        String url = UrlBuilder.buildUrl(ApiUrls.updateCallNumUrl, params);
        VolleyRequests.get(this, url, new NoOpResponseListener(this));
    }

    /**
     * Type codes are 1 for Weibo (through an auth check with separate success, refresh and retry
     * paths), 2 for a WeChat friend, 3 for the WeChat timeline and 4 for QQ zone. Any other value
     * does nothing.
     */
    final void shareTo(int type) {
        switch (type) {
            case 1:
                ShareManager.checkWeiboAuth(this, new ShareWeiboRunnable(this), new RefreshDetailRunnable(this), new WeiboAuthCallback(this, new BaomuDetailRetryRunnable(this)));
                break;
            case 2:
                ShareManager.getWxApi(this).registerApp("YOUR_WECHAT_APP_ID");
                if (ShareManager.isShareAppAvailable(this, 2)) {
                    ShareManager.shareToWxFriend(baomu.getName(), String.format("地址：%s，电话：%s", baomu.getAddress(), baomu.getContactPhone()), baomu.getShareUrl(), pictureView.getDrawable());
                } else {
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // Availability check 2 is repeated here so a missing app gets the not-installed
                // message. Check 3 then decides whether the installed version can post to the
                // timeline, which has its own message.
                if (!ShareManager.isShareAppAvailable(this, 2)) {
                    Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ShareManager.isShareAppAvailable(this, 3)) {
                    ShareManager.shareToWxTimeline(String.format("%s 地址：%s，电话：%s", baomu.getName(), baomu.getAddress(), baomu.getContactPhone()), pictureView.getDrawable(), null, baomu.getShareUrl());
                } else {
                    Toast.makeText(this, "微信版本太低，不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", baomu.getName());
                params.putString("summary", String.format("地址：%s，电话：%s", baomu.getAddress(), baomu.getContactPhone()));
                params.putString("targetUrl", baomu.getShareUrl());
                ArrayList<String> imageUrlList = new ArrayList<String>();
                // The QQ share image is the logo path joined to imageBaseUrl, unlike the WeChat
                // cases, which pass pictureView's drawable.
                imageUrlList.add(ApiUrls.imageBaseUrl + baomu.getLogoPath());
                params.putStringArrayList("imageUrl", imageUrlList);
                ShareManager.getTencent(this).shareToQzone(this, params, new QqShareListener());
                break;
        }

    }



    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.handleSsoResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv42:
                finish();
                break;
            case R.id.baomudetail_zhuanfa:
                if (shareDialog == null) {
                    shareDialog = new AlertDialog.Builder(this).create();
                    shareDialog.setCanceledOnTouchOutside(true);
                    Window window = shareDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.Sex_style);
                    View view = View.inflate(this, R.layout.share_dialog, null);
                    ImageView wechatIv = (ImageView) view.findViewById(R.id.weixin_iv);
                    ImageView circleIv = (ImageView) view.findViewById(R.id.weixincircle_iv);
                    ImageView weiboIv = (ImageView) view.findViewById(R.id.weibo_iv);
                    ImageView qqIv = (ImageView) view.findViewById(R.id.qqspace_iv);
                    wechatIv.setOnClickListener(new ShareChannel2ClickListener(this));
                    circleIv.setOnClickListener(new ShareChannel3ClickListener(this));
                    weiboIv.setOnClickListener(new ShareChannel1ClickListener(this));
                    qqIv.setOnClickListener(new ShareChannel4ClickListener(this));
                    // AlertDialog installs its own layout when it is first shown, so the custom
                    // view is set after show(); a view set earlier would be replaced.
                    shareDialog.show();
                    shareDialog.setContentView(view);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Makes the share sheet full screen width so it spans the bottom edge.
                    lp.width = KuLifeApplication.getInstance().getScreenWidth();
                    window.setAttributes(lp);
                } else {
                    shareDialog.show();
                }
                break;
            case R.id.baomudetail_call:
                if (callDialog == null) {
                    callDialog = new AlertDialog.Builder(this).create();
                    callDialog.setCanceledOnTouchOutside(true);
                    Window window = callDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.Sex_style);
                    View view = View.inflate(this, R.layout.phone_dialog, null);
                    TextView callText = (TextView) view.findViewById(R.id.phoneCall);
                    TextView cancelText = (TextView) view.findViewById(R.id.phone_cancel);
                    // The phone number is written only when the dialog is first built. Later taps
                    // reuse that text even if baomu changes.
                    callText.setText(baomu.getContactPhone());
                    callText.setOnClickListener(new CallPhoneClickListener(this));
                    cancelText.setOnClickListener(new DismissDialogClickListener(this));
                    callDialog.show();
                    callDialog.setContentView(view);
                } else {
                    callDialog.show();
                }
                break;
            case R.id.address_layout:
                // tooFar is false only when a gyroscope is available and distance is under 3000.
                // For example, 2500 with a gyroscope gives false, 3000 gives true, and any
                // distance without a gyroscope gives true.
                boolean tooFar = false;
                if (KuLifeApplication.getInstance().isGyroscopeAvailable()) {
                    if (distance < 3000) {
                        tooFar = false;
                    } else {
                        tooFar = true;
                    }
                } else {
                    tooFar = true;
                }
                Intent routeIntent = new Intent(this, RouteMap.class);
                routeIntent.putExtra("toofar", tooFar);
                routeIntent.putExtra("baomu", baomu);
                // The Shop2 carries only the name and the coordinates as strings. It is sent
                // alongside the full baomu.
                Shop2 shop2 = new Shop2();
                shop2.setShopName(baomu.getName());
                shop2.setLongitude(String.valueOf(baomu.getLongitude()));
                shop2.setLatitude(String.valueOf(baomu.getLatitude()));
                routeIntent.putExtra("shop", shop2);
                startActivity(routeIntent);
                break;
            case R.id.baomudetail_pic_layout:
                // The browser opens only when the comment list is non-null and non-empty;
                // otherwise the tap does nothing.
                if (baomu.getComments() != null && baomu.getComments().size() > 0) {
                    Intent intent = new Intent(this, PictureBrowser.class);
                    intent.putExtra("baomu", baomu);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baomu_detail);

        PushAgent.getInstance(this).onAppStart();

        // The detail request starts before the views and imageOptions are assigned. This order
        // works only if the reply is handled after onCreate returns.
        int id = getIntent().getIntExtra("id", 0);
        loadDetail(id);

        // Shows the default picture while loading and for an empty uri, caches in memory and on
        // disk, and fades images in over 1000 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_goods_pic)
                .showImageForEmptyUri(R.drawable.default_goods_pic).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true).build();

        backButton = (ImageView) findViewById(R.id.back_iv42);
        shareButton = (ImageView) findViewById(R.id.baomudetail_zhuanfa);
        callButton = (TextView) findViewById(R.id.baomudetail_call);
        nameText = (TextView) findViewById(R.id.baomudetail_name);
        phoneText = (TextView) findViewById(R.id.baomudetail_phone);
        titleText = (TextView) findViewById(R.id.baomudetail_title);
        timeText = (TextView) findViewById(R.id.baomudetail_time);
        typeText = (TextView) findViewById(R.id.baomudetail_type);
        pictureView = (ImageView) findViewById(R.id.baomudetail_pic);
        // Sizes the picture to the full screen width and two thirds of it in height; a 1080-pixel
        // width gives 1080 by 720.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth(), 2 * KuLifeApplication.getInstance().getScreenWidth() / 3);
        pictureView.setLayoutParams(lp);
        areaText = (TextView) findViewById(R.id.baomudetail_area);
        addressText = (TextView) findViewById(R.id.baomudetail_address);
        detailWebView = (WebView) findViewById(R.id.baomudetail_detail);

        loadingLayout = (RelativeLayout) findViewById(R.id.baomudetail_loading);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        picLayout = (RelativeLayout) findViewById(R.id.baomudetail_pic_layout);
        picHintText = (TextView) findViewById(R.id.showpic_txt);

        // These five views are the ones onClick handles by id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is tracked as "BD". onPageEnd here pairs with onPageStart in onResume, so both
        // names must stay the same.
        MobclickAgent.onPageEnd("BD");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BD");
        MobclickAgent.onResume(this);
    }

}
