/*
 * Detail screen for one Product passed as the "goods" extra. It renders the HTML description, a
 * coupon line chosen by coupon type, and a vertical stack of images, each followed by its note or
 * a spacer. A bottom share dialog, built once and reused, hands taps to listener objects, and
 * share(int) dispatches through ShareManager to Weibo, WeChat friend, WeChat timeline or Qzone.
 * The buy button adds or removes a favorite through Volley posts, and onResume re-queries favorite
 * state whenever getCityName is non-null.
 */
package com.ku0571.hdhx.ui.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.share.QqShareListener;
import com.ku0571.hdhx.share.ShareManager;
import com.ku0571.hdhx.share.WeiboAuthCallback;
import com.ku0571.hdhx.ui.mine.Login;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.ku0571.hdhx.util.VolleyRequests;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuWenDetail extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView shareButton;
    TextView buyButton;
    private DisplayImageOptions imageOptions;
    private TextView contentView;
    private TextView discountView;
    private LinearLayout imageContainer;
    private int imageWidth;
    Product goods;
    /**
     * Image paths from goods.getItems(); entries that are not http URLs are prefixed with
     * ApiUrls.imageBaseUrl when loaded.
     */
    private List imageUrls = null;
    /**
     * Notes from goods.getRelatedItems(), read by the same index as imageUrls, so it must be at
     * least as long as that list.
     */
    private List imageNotes = null;
    /**
     * Created on the first share tap and reused afterwards; later taps only call show().
     */
    Dialog shareDialog = null;
    /**
     * Seeded from the "favor" extra (default false); decides whether the buy button posts an add
     * or a remove.
     */
    boolean favored;
    /**
     * Favorite record id from the "favorId" extra, default 0, sent only when removing.
     */
    int favorId;

    Dialog weiboDialog = null;

    String shareTitle;

    /**
     * Handler bound to the looper of the thread that constructs the activity, wrapping this
     * activity in ShareResultHandler.
     */
    Handler handler = new ShareResultHandler(this);

    /**
     * Builds a centered dialog that ignores outside touches and previews the Weibo post. It shows
     * the thumbnail from YouhuiDetail.sharedDrawable and text formatted from share_weibo2_txt with
     * name, coupon text and share URL. The EditText and the formatted content are both handed to
     * ShareSendListener.
     */
    final void showWeiboDialog() {
        weiboDialog = new Dialog(this, R.style.Dialog_style);
        weiboDialog.setCanceledOnTouchOutside(false);
        Window window = weiboDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View weiboDialogView = View.inflate(this, R.layout.weibo_dialog, null);
        ImageView thumbIv = (ImageView) weiboDialogView.findViewById(R.id.weibo_thumb);
        TextView contentTv = (TextView) weiboDialogView.findViewById(R.id.weibo_content);
        EditText say = (EditText) weiboDialogView.findViewById(R.id.weibo_say);
        TextView share = (TextView) weiboDialogView.findViewById(R.id.weibo_share);
        TextView cancel = (TextView) weiboDialogView.findViewById(R.id.weibo_cancel);

        thumbIv.setImageDrawable(YouhuiDetail.sharedDrawable);

        // Stays null for coupon types other than 1, 2 and 3 and is passed to String.format as is.
        String discount = null;

        if (goods.getCouponType() == 1) {
            discount = goods.getDiscount() + "折";
        } else if (goods.getCouponType() == 2) {
            discount = "满" + goods.getPrice() + "减" + goods.getDiscount();
        } else if (goods.getCouponType() == 3) {
            discount = "原价" + goods.getDiscount() + "元现价" + goods.getPrice() + "元";
        }

        final String content = String.format(this.getString(R.string.share_weibo2_txt), goods.getName(),
                discount, goods.getShareUrl());

        contentTv.setText(content);

        cancel.setOnClickListener(new ShareCancelListener(this));

        share.setOnClickListener(new ShareSendListener(this, say, content));

        // Content view and width are set after show(); the width is screen width times 4, then
        // divided by 5 in integer math, e.g. 1080 * 4 / 5 = 864 px.
        weiboDialog.show();
        weiboDialog.setContentView(weiboDialogView);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = KuLifeApplication.getInstance().getScreenWidth() * 4/5;
        window.setAttributes(p);
    }

    /**
     * shareWay 1 is Weibo, 2 WeChat friend, 3 WeChat timeline, 4 Qzone; any other value does
     * nothing. Cases 2 and 3 stop with a toast when an availability check fails.
     */
    final void share(int shareWay) {
        switch (shareWay) {

        case 1: // 新浪微博
            // checkWeiboAuth receives three callbacks: TuWenShareRunnable, ReloadRunnable, and a
            // WeiboAuthCallback wrapping LoadFirstPageRunnable; which runs when is decided inside
            // ShareManager.
            ShareManager.checkWeiboAuth(this, new TuWenShareRunnable(this), new ReloadRunnable(this),
                    new WeiboAuthCallback(this, new LoadFirstPageRunnable(this)));
            break;
        case 2: // 分享到微信好友
            // Registers with the WeChat API object before the availability check and the share
            // call.
            ShareManager.getWxApi(this).registerApp("WECHAT_APP_ID");
            boolean wxAvailable = ShareManager.isShareAppAvailable(this, 2);
            if (!wxAvailable) {
                Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            
            ShareManager.shareToWxFriend(goods.getName(), goods.getSummary(), goods.getShareUrl(), YouhuiDetail.sharedDrawable);
            break;
        case 3: // 分享到微信朋友圈
            // Timeline sharing needs two checks in order: type 2 for WeChat being installed, then
            // type 3 for timeline support, each with its own toast.
            boolean wechatAvailable = ShareManager.isShareAppAvailable(this, 2);
            if (!wechatAvailable) {
                Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }

            boolean wechatCircleAvailable = ShareManager.isShareAppAvailable(this, 3);
            if (!wechatCircleAvailable) {
                Toast.makeText(this, "微信版本太低，不支持分享到朋友圈", Toast.LENGTH_SHORT).show();
                return;
            }
            ShareManager.shareToWxTimeline(goods.getName(), YouhuiDetail.sharedDrawable, null, goods.getShareUrl());
            break;
        case 4: // 分享到QQ空间
            Bundle bundle = new Bundle();
            // These keys are read by the Tencent SDK's shareToQzone; the image must go in as a
            // string list under "imageUrl".
            bundle.putInt("req_type", 1);
            bundle.putString("title", goods.getName());
            bundle.putString("summary", goods.getSummary());
            bundle.putString("targetUrl", goods.getShareUrl());

            ArrayList<String> imageUrls = new ArrayList<String>();
            // An http logo URL is used as is; a relative path gets ApiUrls.imageBaseUrl in front
            // and a fixed-size image suffix behind.
            if (UriRouter.isHttpUrl(goods.getLogoPath())) {
                imageUrls.add(goods.getLogoPath());
            } else {
                imageUrls.add(ApiUrls.imageBaseUrl + goods.getLogoPath() + "@1e_120w_80h_1c_0i_1o_1x_0l_50q.jpg");
            }

            bundle.putStringArrayList("imageUrl", imageUrls);

            ShareManager.getTencent(this).shareToQzone(this, bundle, new QqShareListener());
            break;
        default:
            break;
        }
    }

    /**
     * Hands the Weibo text and image URL to WeiboShareTask on the shared ExecutorHolder pool, so
     * the work runs off the calling thread.
     */
    final void runInBackground(String content, String imageUrl) {
        ExecutorHolder.threadPool.execute(new WeiboShareTask(this, content, imageUrl));
    }

    /**
     * Posts the product id to addDealFavoriteUrl with a loading indicator, sending getCityName()
     * as the token; FavoriteAddCallback handles the reply.
     */
    private void requestDealDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", 2 + "");
        params.put("token", KuLifeApplication.getInstance().getCityName());
        params.put("deal_id", String.valueOf(goods.getGoodsId()));
        VolleyRequests.postWithLoading(this, ApiUrls.addDealFavoriteUrl, new FavoriteAddCallback(this), params);
    }

    /**
     * Posts favorId to deleteFavoriteUrl with the same app_id and token; FavoriteRemoveCallback
     * handles the reply.
     */
    private void requestFavorDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", 2 + "");
        params.put("token", KuLifeApplication.getInstance().getCityName());
        params.put("id", String.valueOf(favorId));
        VolleyRequests.postWithLoading(this, ApiUrls.deleteFavoriteUrl, new FavoriteRemoveCallback(this), params);
    }

    /**
     * Asks checkFavoriteUrl about the product id with type 3; the answer goes to
     * FavoriteToggleCallback.
     */
    private void requestFavoriteState() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_id", 2 + "");
        params.put("id", String.valueOf(goods.getGoodsId()));
        params.put("type", 3 + "");
        params.put("token", KuLifeApplication.getInstance().getCityName());
        VolleyRequests.postWithLoading(this, ApiUrls.checkFavoriteUrl, new FavoriteToggleCallback(this), params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to ShareManager.handleSsoResult
        // after the default handling.
        ShareManager.handleSsoResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.back_iv20:
            finish();
            break;
        case R.id.tuwen_zhuanfa:

            // The dialog is built only once; each of the four icons gets its own listener object
            // holding this activity.
            if (shareDialog == null) {
                shareDialog = new AlertDialog.Builder(this).create();
                shareDialog.setCanceledOnTouchOutside(true);
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Sex_style); // 添加动画
                View shareView = View.inflate(this, R.layout.share_dialog, null);
                ImageView weixin = (ImageView) shareView.findViewById(R.id.weixin_iv);
                ImageView weixinCircle = (ImageView) shareView.findViewById(R.id.weixincircle_iv);
                ImageView weixinBo = (ImageView) shareView.findViewById(R.id.weibo_iv);
                ImageView qqSpace = (ImageView) shareView.findViewById(R.id.qqspace_iv);

                weixin.setOnClickListener(new ShareDialogDismissTypeTwoListener(this));

                weixinCircle.setOnClickListener(new ShareOption3Listener(this));

                weixinBo.setOnClickListener(new ShareOption1Listener(this));

                qqSpace.setOnClickListener(new ShareDialogDismissListener(this));

                // Content is set after show(), then the window width is set to the full screen
                // width.
                shareDialog.show();
                shareDialog.setContentView(shareView);
                WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                p.width = KuLifeApplication.getInstance().getScreenWidth();
                window.setAttributes(p); // 设置生效
            } else {
                shareDialog.show();
            }
            break;
        case R.id.tuwen_buy:
            // A null getCityName() is treated as logged out and opens Login instead of touching
            // favorites.
            if (KuLifeApplication.getInstance().getCityName() == null) {
                Intent intent = new Intent(KuLifeApplication.getInstance(), Login.class);
                startActivity(intent);
                return;
            }
            // favored only chooses add or remove here; it is read, not changed, in this method.
            if (!favored) {
                requestDealDetail();
            } else {
                requestFavorDetail();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tuwen_detail);

        PushAgent.getInstance(this).onAppStart();

        // Loading and empty-URI states both show default_thumb; bitmaps are cached in memory and
        // on disk and fade in over 1000 ms.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_thumb)
                .showImageForEmptyUri(R.drawable.default_thumb).cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1000)).cacheOnDisk(true).build();

        float density = KuLifeApplication.getInstance().getDensity();
        // Width requested from the image server: screen width minus 30 dp, truncated to int, e.g.
        // 1080 - 30 * 3.0 = 990 px.
        imageWidth = (int) (KuLifeApplication.getInstance().getScreenWidth() - 30 * density);
        goods = (Product) getIntent().getSerializableExtra("goods");
        favored = getIntent().getBooleanExtra("favor", false);
        favorId = getIntent().getIntExtra("favorId", 0);
        backButton = (ImageView) findViewById(R.id.back_iv20);
        shareButton = (ImageView) findViewById(R.id.tuwen_zhuanfa);
        contentView = (TextView) findViewById(R.id.tuwen_content);
        discountView = (TextView) findViewById(R.id.tuwen_discount);
        buyButton = (TextView) findViewById(R.id.tuwen_buy);
        imageContainer = (LinearLayout) findViewById(R.id.tuwen_linear);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // goods must be in the intent; its detail string is rendered as HTML.
        contentView.setText(Html.fromHtml(goods.getDetail()));
        if (favored) {
            buyButton.setText("已收藏");
        }
        int couponType = goods.getCouponType();

        // Types 1 and 2 give plain text and type 3 builds a two-price span; any other type leaves
        // the view's text as the layout set it.
        if (couponType == 1) {
            try {
                discountView.setText(goods.getDiscount() + "折");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (couponType == 2) {
            discountView.setText("满" + goods.getPrice() + "减" + goods.getDiscount());
        } else if (couponType == 3) {

            // The first amount comes from getPrice() and the second from getDiscount(), whatever
            // the local names say.
            String discount = goods.getPrice();
            String price = goods.getDiscount();

            // Span offsets: with getPrice() "99" and getDiscount() "129" the text is "￥99 ￥129", 8
            // chars long. Range 0 to 3 covers "￥99" at full size. Range 4 to 8 covers "￥129",
            // shrunk to 0.8, struck through and gray. Index 3 is the space, which gets no span.
            SpannableString span = new SpannableString("￥" + discount + " " + "￥" + price);

            span.setSpan(new RelativeSizeSpan(1f), 0, discount.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            span.setSpan(new RelativeSizeSpan(0.8f), discount.length() + 2, discount.length() + 3 + price.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            span.setSpan(new StrikethroughSpan(), discount.length() + 2, discount.length() + 3 + price.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_gray)), discount.length() + 2,
                    discount.length() + 3 + price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            discountView.setText(span);
        }

        buyButton.setOnClickListener(this);

        imageUrls = goods.getItems();
        imageNotes = goods.getRelatedItems();

        // Views are added in list order as image, then note or spacer, then the next image, and so
        // on.
        if (imageUrls != null) {
            final int length = imageUrls.size();

            LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Density is truncated to int, e.g. 2.75 gives 2, so note padding becomes 20 px top
            // and bottom.
            int pad = (int) KuLifeApplication.getInstance().getDensity();
            for (int i = 0; i < length; i++) {
                ImageView imageview = new ImageView(this);
                imageview.setLayoutParams(imParams);

                imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Only offline with the no-picture flag unset shows the placeholder without
                // loading; every other combination loads the image.
                if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
                    imageview.setImageResource(R.drawable.default_thumb);
                } else {
                    // Relative paths get the base URL, the computed imageWidth and a fixed quality
                    // suffix.
                    if (UriRouter.isHttpUrl((String) imageUrls.get(i))) {
                        ImageLoader.getInstance().displayImage((String) imageUrls.get(i), imageview, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(
                                ApiUrls.imageBaseUrl + (String) imageUrls.get(i) + "@1e_" + imageWidth
                                        + "w_1c_0i_1o_1x_0l_50q.jpg", imageview, imageOptions);
                    }
                }
                imageContainer.addView(imageview);

                // A null or empty note gives a 1 px wide, 20 dp tall spacer instead of a text
                // view.
                if (imageNotes.get(i) == null || "".equals(imageNotes.get(i))) {

                    View view = new View(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(1, (int) (20 * KuLifeApplication.getInstance()
                            .getDensity())));
                    imageContainer.addView(view);
                } else {
                    TextView description = new TextView(this);
                    description.setLayoutParams(imParams);
                    description.setPadding(0, pad * 10, 0, pad * 10);
                    description.setTextSize(14);
                    description.setTextColor(this.getResources().getColor(R.color.black4));
                    description.setText((CharSequence) imageNotes.get(i));

                    imageContainer.addView(description);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TWD");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TWD");
        MobclickAgent.onResume(this);
        // Favorite state is re-queried on every resume, but only when getCityName() is non-null.
        if (KuLifeApplication.getInstance().getCityName() != null) {
            requestFavoriteState();
        }
    }
}
