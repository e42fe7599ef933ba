/*
 * Fills the points goods detail screen from the detail response. On ret 1 it parses the data into
 * a Product on PointGoodsDetail.goods and adds the images, the store info and the "is_virtual"
 * flag. It then starts the comment and coupon loads, binds every text, image, star and web view,
 * and hides the loading layout last. On failure codes 301 and 404 it shows a toast and closes the
 * screen, while other failures only hide the loading layout. Any exception stops the remaining
 * steps, which leaves the loading layout visible if it happens before the final step.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsDetailResponseListener implements Response.Listener<String> {
        final PointGoodsDetail detail;

        GoodsDetailResponseListener(PointGoodsDetail detail) {
            this.detail = detail;
        }

        public void handleResponse(String response) {
            // The placeholder view is removed first, so it is gone on both success and failure.
            if (detail.requestTask != null) {
                ((ViewGroup) detail.requestTask.getParent()).removeView(detail.requestTask);
                detail.requestTask = null;
            }

            try {
                JSONObject object = new JSONObject(response);

                if (object.getInt("ret") == 1) {
                    object = object.getJSONObject("data");
                    detail.goods = Product.parse(object);
                    // These two fields are set straight from the raw JSON after Product.parse has
                    // run.
                    detail.goods.setThumbnailUrl(object.getString("goods_num"));
                    detail.goods.setImageUrl(object.getString("sale_status"));

                    // Any "is_virtual" value other than "0" enables the goods, and an enabled
                    // goods hides the store section further down.
                    if (!"0".equals(object.getString("is_virtual")))
                        detail.goods.setEnabled(true);

                    // The path list is created once and then appended to. imageNotes has no null
                    // check here, so it must already exist.
                    if (detail.commentItems == null)
                        detail.commentItems = new ArrayList<String>();

                    // An empty string stands for no images. Otherwise paths and notes are appended
                    // in step, so index i of each list describes the same image.
                    if (!"".equals(object.getString("image_list"))) {
                        JSONArray imageArray = object.getJSONArray("image_list");
                        int count = imageArray.length();

                        for (int i = 0; i < count; i++) {
                            JSONObject image = imageArray.getJSONObject(i);
                            detail.commentItems.add(image.getString("path"));
                            detail.imageNotes.add(image.getString("note"));
                        }

                        detail.goods.setItems(detail.commentItems);
                        detail.goods.setRelatedItems(detail.imageNotes);
                    }

                    // The store follows the same pattern, where an empty string leaves every store
                    // field unset. The phone goes into the subtitle that CallShopClick dials.
                    if (!"".equals(object.getString("store"))) {
                        JSONObject storeJson = object.getJSONObject("store");
                        detail.goods.setExtraText(storeJson.getString("address"));
                        detail.goods.setSubtitle(storeJson.getString("phone"));
                        detail.goods.setTagline(storeJson.getString("name"));
                        detail.goods.setDistance(storeJson.getString("distance"));
                        detail.goods.setLongitude(storeJson.getDouble("longitude"));
                        detail.goods.setLatitude(storeJson.getDouble("latitude"));
                        detail.goods.setStoreId(storeJson.getInt("id"));
                    }

                    detail.loadComments();

                    if (detail.goods != null) {
                        // An enabled goods hides the shop info text, the shop layout and the
                        // show-detail link.
                        if (detail.goods.isEnabled()) {
                            detail.shopInfoText.setVisibility(View.GONE);
                            detail.shopInfoLayout.setVisibility(View.GONE);
                            detail.showShopDetailText.setVisibility(View.GONE);
                        }

                        detail.loadCoupons();
                    }

                    // bookImage is shown only when the goods does not need booking.
                    if (detail.goods.isNeedBook())
                        detail.bookImage.setVisibility(View.GONE);
                    else
                        detail.bookImage.setVisibility(View.VISIBLE);

                    // In offline mode the default picture is shown unless no-picture mode is also
                    // on. Otherwise the logo path is loaded with a size suffix built from the
                    // screen width.
                    if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture())
                        detail.goodsImage.setImageResource(R.drawable.default_goods_pic);
                    else
                        ImageLoader.getInstance().displayImage(
                                ApiUrls.imageBaseUrl
                                        + detail.goods.getLogoPath()
                                        + "@1e_"
                                        + KuLifeApplication.getInstance().getScreenWidth()
                                        + "w_1c_0i_1o_1x_0l_50q.jpg", detail.goodsImage, detail.imageOptions);

                    // For coupon type 4, both the main price view and the top price view show the
                    // price in points.
                    if (detail.goods.getCouponType() == 4) { // 积分商品
                        detail.discountPrice.setText(detail.goods.getPrice() + "积分");
                        detail.discountPriceTop.setText(detail.goods.getPrice() + "积分");
                    }

                    detail.titleText.setText(detail.goods.getName());
                    detail.scoreText.setText(String.valueOf(detail.goods.getScore()));
                    detail.descriptionText.setText("   " + detail.goods.getSummary());

                    // Type 4 labels the sale count as exchanged, and every other type labels it as
                    // used.
                    if (detail.goods.getCouponType() == 4) // 积分商品
                        detail.soldNumText.setText("已兑换" + detail.goods.getSaleNum());
                    else
                        detail.soldNumText.setText("已使用" + detail.goods.getSaleNum());

                    // The first ten characters of each time are kept, with dashes swapped for
                    // dots. A null or shorter value throws here and is caught, so only the
                    // validity text is skipped.
                    try {
                        detail.expireTimeText.setText("有效期"
                                + detail.goods.getGmtStart().substring(0, 10).replaceAll("-", ".") + "-"
                                + detail.goods.getGmtEnd().substring(0, 10).replaceAll("-", "."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    detail.updateExchangeButtons(detail.goods);
                    detail.distanceText.setText(detail.goods.getDistance());

                    // The phone text is only set when a phone is present.
                    if (detail.goods.getSubtitle() != null)
                        detail.phoneText.setText(detail.goods.getSubtitle());

                    detail.addressText.setText(detail.goods.getExtraText());
                    detail.title2Text.setText(detail.goods.getTagline());
                    // The notice HTML is loaded as UTF-8 text with a null base URL.
                    detail.detailWebView.loadDataWithBaseURL(null, detail.goods.getNotice(), "text/html", "utf-8",
                            null);

                    // For scores from 0 to 5 this draws five icons. A score of 3.5 gives 3 full
                    // stars, 1 partial star for 0.5 and 1 empty star, and 4.0 gives 4 full and 1
                    // empty. Icons are appended to starLayout without clearing it.
                    int fullStar = (int) detail.goods.getScore();
                    int surplus = 5 - fullStar;

                    for (int i = 0; i < fullStar; i++) {
                        ImageView item = new ImageView(detail);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        item.setLayoutParams(params);
                        item.setImageResource(R.drawable.full_star);
                        detail.starLayout.addView(item);
                    }

                    // The fractional part goes to ImageViewBuilder with the empty and full icons,
                    // and it takes one of the remaining slots.
                    if (detail.goods.getScore() - fullStar != 0) {
                        detail.starLayout.addView(ImageViewBuilder.buildImageLayout(detail, R.drawable.empty_star,
                                R.drawable.full_star, detail.goods.getScore() - fullStar));
                        surplus -= 1;
                    }

                    for (int i = 0; i < surplus; i++) {
                        ImageView item = new ImageView(detail);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        item.setLayoutParams(params);
                        item.setImageResource(R.drawable.empty_star);
                        detail.starLayout.addView(item);
                    }

                    // The loading layout is hidden only after all the binding above has succeeded.
                    detail.loadingLayout.setVisibility(View.GONE);
                } else {
                    // The server message is stored in cachedString.
                    detail.cachedString = object.getString("msg");

                    // Codes 301 and 404 show the off-shelf toast, then call finishWithResult
                    // before finish.
                    if (object.getInt("code") == 301 || object.getInt("code") == 404) {
                        ToastUtils.showToast("商品已下架");
                        detail.finishWithResult();
                        detail.finish();
                    } else {
                        detail.loadingLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // An exception here skips every step after the failing one.
                e.printStackTrace();
            }
        }

        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
    }
