/*
 * Turns the detail reply into a Shop on the detail screen and fills that screen's texts, web view
 * and header picture from it. Only a reply whose ret is 1 is used. Otherwise its msg is stored in
 * sourceTag and shown as a toast. An exception while parsing also ends in that toast, showing
 * whatever sourceTag already held.
 */
package com.ku0571.hdhx.ui.home;

import android.view.View;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.GeoUtils;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BaomuDetailResponseListener implements Response.Listener<String> {
	private final BaomuDetail detail;

	BaomuDetailResponseListener(BaomuDetail detail) {
		this.detail = detail;
	}

    public void parseDetail(String detailResponse) {
        // Hidden first so the spinner goes away on success, on rejection and on a parse failure
        // alike.
        detail.loadingLayout.setVisibility(View.GONE);
		try {
            JSONObject detailObject = new JSONObject(detailResponse);
			if (detailObject.getInt("ret") == 1) {
				JSONObject detailJson = detailObject.getJSONObject("data");
				detail.baomu = Shop.fromJson(detailJson);
				// Double.parseDouble throws if either stored preference is missing or not numeric,
				// which jumps to the catch and leaves every view unfilled.
				detail.distance = GeoUtils
						.distance(
								detail.baomu.getLongitude(),
								detail.baomu.getLatitude(),
								Double.parseDouble(PreferenceUtils
										.getPreference(
												KuLifeApplication.getInstance(),
												"user", "longitute")),
								Double.parseDouble(PreferenceUtils
										.getPreference(
												KuLifeApplication.getInstance(),
												"user", "latitude")));
				// An empty-string image_list is treated as having no pictures. Otherwise each
				// entry adds its path and note at the same index of the two lists.
				if (!"".equals(detailJson.getString("image_list"))) {
					JSONArray jsonArray = detailJson
							.getJSONArray("image_list");
					int jsonArrayLen = jsonArray.length();
					List<String> photos = new ArrayList<>();
					List<String> comments = new ArrayList<>();
					for (int k = 0; k < jsonArrayLen; ++k) {
						JSONObject imageObject = jsonArray.getJSONObject(k);
						photos.add(imageObject.getString("path"));
						comments.add(imageObject.getString("note"));
					}
					detail.baomu.setPhotos(photos);
					detail.baomu.setComments(comments);
				}
				if (detail.baomu != null) {
					detail.nameText.setText(detail.baomu.getContact());
					detail.phoneText.setText(detail.baomu.getContactPhone());
					detail.titleText.setText(detail.baomu.getName());
					try {
						// Uses the first ten characters of getGmtCreate; a shorter or null value
						// throws here, and only this text is skipped.
						detail.timeText
								.setText("发布 "
										+ detail.baomu.getGmtCreate()
												.substring(0, 10));
					} catch (Exception e) {
                        e.printStackTrace();
					}
					detail.typeText.setText(detail.baomu.getCategoryName());
					detail.areaText.setText(detail.baomu.getCityName());
					detail.addressText.setText(detail.baomu.getAddress());
					detail.detailWebView.loadDataWithBaseURL(null,
							detail.baomu.getDetail(), "text/html", "utf-8",
							null);
					// When isOffline is true and isNoPicture is false, the image is cleared.
					// Otherwise the logo is requested at screen width and 200 dp tall, e.g. 400
					// pixels at density 2.
					if (KuLifeApplication.getInstance().isOffline()
							&& !KuLifeApplication.getInstance().isNoPicture()) {
						detail.pictureView.setImageResource(0);
					} else {
						ImageLoader.getInstance().displayImage(
								ApiUrls.imageBaseUrl
										+ detail.baomu.getLogoPath()
										+ "@1e_"
										+ KuLifeApplication.getInstance()
												.getScreenWidth()
										+ "w_"
										+ (int) (200.0F * KuLifeApplication
												.getInstance().getDensity())
										+ "h_1c_0i_1o_1x_0l_50q.jpg",
								detail.pictureView, detail.imageOptions);
					}
				}
				// The picture hint is hidden when there are no notes or just one.
				if (detail.baomu.getComments() == null
						|| detail.baomu.getComments().size() <= 1) {
					detail.picHintText.setVisibility(View.GONE);
				}
				return;
			} else {
				detail.sourceTag = detailObject.getString("msg");
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		ToastUtils.showToast(detail.sourceTag);
	}

	@Override
	public void onResponse(String response) {
		parseDetail(response);
	}

}
