/*
 * Parses the shop-detail JSON and fills the ShopDetail screen from it. It first removes any reload
 * container left from an earlier failure. On ret == 1 it builds a Shop2 and collects the image
 * list. It then starts the follow-up loads for coupons, points goods, photo preview and related
 * shops, and sets the thumbnails, texts, distance, phone, photo count and a five-slot star row.
 * Any other ret shows the server's msg as a toast. The listener writes straight into ShopDetail's
 * fields, so those views must exist before a response arrives.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.GeoUtils;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.PhoneDialogs;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopDetailResponseListener2 implements Response.Listener {
	final ShopDetail shopDetail;
 
	ShopDetailResponseListener2(ShopDetail paramShopDetail) {
		shopDetail = paramShopDetail;
	}

	public void handleResponse(String paramString) {

		// Removing the container and nulling the field stops ShopDetailErrorListener from touching
		// the reload views on a later failure.
		if (shopDetail.containerView != null) {
			ViewGroup viewGroup = (ViewGroup) shopDetail.containerView.getParent();
			viewGroup.removeView(shopDetail.containerView);
			shopDetail.containerView = null;
		}
		try {
			JSONObject jsonObject = new JSONObject(paramString);
			// A missing ret throws here, and the catch skips everything below, including hiding
			// the loading layout.
			int ret = jsonObject.getInt("ret");
			if (ret == 1) {
				jsonObject = jsonObject.getJSONObject("data");

				if(shopDetail.reviewItems == null) { 
					shopDetail.reviewItems = new ArrayList<String>();
				}
				
				if(shopDetail.photoItems == null) { 
					shopDetail.photoItems = new ArrayList<String>(); 
				} 
				
				shopDetail.shop = Shop2.fromJson(jsonObject); 
				
				
				// image_list may arrive as an empty string instead of an array; only a non-empty
				// value is read as a JSONArray.
				if(!"".equals(jsonObject.getString("image_list"))){
					JSONArray array = jsonObject.getJSONArray("image_list");
					int l = array.length();
					JSONObject tem;
				// Each entry adds its path to reviewItems and its note to photoItems, so the two
				// lists grow in step.
				for (int i = 0; i < l; i++) {
					tem = array.getJSONObject(i);
					shopDetail.reviewItems.add(tem.getString("path"));
					shopDetail.photoItems.add(tem.getString("note"));
				}
					shopDetail.shop.setPictures(shopDetail.reviewItems);
					shopDetail.shop.setComments(shopDetail.photoItems);
				}
	
					shopDetail.loadNearbyCoupons(1, 5);
				
               
				// Without a non-empty store id, the points section is hidden instead of loaded,
				// together with its label, its show-all control and its three dividers.
				if(shopDetail.shop.getStoreId() != null && !"".equals(shopDetail.shop.getStoreId())){
					shopDetail.loadPointsGoods(1, 5);
				}else{
					shopDetail.divider4.setVisibility(View.GONE);
					shopDetail.divider5.setVisibility(View.GONE);
					shopDetail.divider6.setVisibility(View.GONE);
					shopDetail.showAllPoints.setVisibility(View.GONE);
					shopDetail.pointsLabel.setVisibility(View.GONE);
					shopDetail.pointsGoodsLayout.setVisibility(View.GONE);
				}
				shopDetail.loadPhotoPreview();
				shopDetail.loadRelatedShops();

				if (KuLifeApplication.getInstance().isOffline()
						&& !KuLifeApplication.getInstance().isNoPicture()) {
					shopDetail.shareThumbView.setImageResource(R.drawable.default_thumb);
					shopDetail.thumbView.setImageResource(R.drawable.default_thumb);
				} else {
					// A full http URL is used as is. Otherwise the logo path is appended to
					// imageBaseUrl with a size segment. For example, a 720 px width with a scale
					// of 1.5 requests a 1080 px width; the share thumbnail always asks for 120 by
					// 80.
					if (UriRouter.isHttpUrl(shopDetail.shop.getLogoPath())) { // 非标准图片
						ImageLoader.getInstance().displayImage(
								shopDetail.shop.getLogoPath(),
								shopDetail.thumbView, shopDetail.imageOptions);
						ImageLoader.getInstance().displayImage(
								shopDetail.shop.getLogoPath(),
								shopDetail.shareThumbView, shopDetail.plainImageOptions);
					} else {
						ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl+shopDetail.shop.getLogoPath()
												+ "@1e_"
												+ (int) (shopDetail.screenWidth * shopDetail.screenScale)
												+ "w_"+ (int) (shopDetail.screenHeight * shopDetail.screenScale)
												+ "h_1c_0i_1o_1x_0l_50q.jpg",
										shopDetail.thumbView, shopDetail.imageOptions);
						
						ImageLoader.getInstance().displayImage(
								ApiUrls.imageBaseUrl+shopDetail.shop.getLogoPath()+ "@1e_"+ 120
													+"w_"+ 80
													+ "h_1c_0i_1o_1x_0l_50q.jpg",
								shopDetail.shareThumbView, shopDetail.plainImageOptions);
					}
				}
				shopDetail.commentCountText.setText(shopDetail.shop.getScoreNum() + "人评价");

				shopDetail.titleText.setText(shopDetail.shop.getShopName());
				shopDetail.scoreText.setText(shopDetail.shop.getScore() + "");
				shopDetail.priceText.setText("人均" + shopDetail.shop.getAvgCost() + "元");
				shopDetail.addressText.setText(shopDetail.shop.getAddress());
				shopDetail.distanceText.setText(shopDetail.shop.getDistance());

				// A missing or non-numeric coordinate, in the shop data or in the stored user
				// preferences, throws here and aborts the remaining steps.
				shopDetail.distanceMeters = GeoUtils.distance(
								Double.parseDouble(shopDetail.shop.getLongitude()),
								Double.parseDouble(shopDetail.shop.getLatitude()),
								Double.parseDouble(PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user", "longitute")),
								Double.parseDouble(PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user", "latitude")));
				// An empty phone value is shown in grey.
				if ("".equals(shopDetail.shop.getPhone())) {
					shopDetail.phoneText.setTextColor(shopDetail.getResources().getColor(R.color.txt_gray3));
				}
				shopDetail.phoneText.setText(PhoneDialogs.firstPhoneNumber(shopDetail.shop.getPhone()));
				if (shopDetail.shop != null && shopDetail.shop.getPictures() != null) {
					shopDetail.photoCountText.setText("共" + shopDetail.shop.getPictures().size() + "张");
				}
				// The integer part of the score sets the number of full stars. For example, a
				// score of 3.5 gives 3.
				int l = (int) shopDetail.shop.getScore();
               for(int i=0;i<l;i++){
            	   ImageView iv = new ImageView(shopDetail);
            	   iv.setLayoutParams(new LinearLayout.LayoutParams(
            		            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            	   iv.setImageResource(R.drawable.full_star);
            	   shopDetail.starLayout.addView(iv);
               }
               int i = 0;
               // A fractional part adds one partial star built from the empty and full images. For
               // 3.5 that leaves 4 - 3 = 1 empty star, so the row always has five slots for scores
               // from 0 to 5.
               if((float)(shopDetail.shop.getScore() - l)!=0.0f){
            	   View ll=ImageViewBuilder.buildImageLayout(shopDetail,R.drawable.empty_star,R.drawable.full_star, (float)(shopDetail.shop.getScore() - l));
            	   shopDetail.starLayout.addView(ll);
            	   i = 4 - l;
               }else{
            	   i = 5 - l;
               }
               
               for(int j=0;j<i;j++){
            	   ImageView iv = new ImageView(shopDetail);
             	   iv.setLayoutParams(new LinearLayout.LayoutParams(
             		            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
             	   iv.setImageResource(R.drawable.empty_star);
             	   shopDetail.starLayout.addView(iv);
               }
                
				
				// The popularity text appears and links to the vendor page only when the shop has
				// a target URL.
				if (shopDetail.shop.getTargetUrl() != null) {
					shopDetail.popularityText.setVisibility(View.VISIBLE);
					shopDetail.popularityText.setOnClickListener(new VendorLinkClickListener(this));
				}
				
			}else {
				ToastUtils.showToast(jsonObject.getString("msg"));
			}
			// The loading layout is hidden for both a success and an error ret, but not when an
			// exception was thrown.
			shopDetail.loadingLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResponse(Object response) {
		// The cast assumes the request delivers its body as a String.
		handleResponse((String) response);
		
	}

}
