/*
 * Shows the member's favorites across three tabs, each with its own list view, layout, container,
 * footer, page counter and loading view held in parallel fields. onCreate wires the segment,
 * scroll and item-click listeners, each receiving this activity, attaches an adapter and footer
 * only to the first list, and requests its first page. Each load method posts token, page and a
 * page size of 10, choosing a container-bound request with a reload error listener when that tab's
 * page field is 1 and a plain request with its own error listener otherwise. onActivityResult
 * removes the entry at index resultCode from the list chosen by requestCode.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.FavorShopAdapter;
import com.ku0571.hdhx.adapter.GoodsListAdapter;
import com.ku0571.hdhx.adapter.SwipeGoodsAdapter;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.ListViewCompat;
import com.ku0571.hdhx.kukit.RadioSelectorView;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.VolleyRequests;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavor extends Activity {
	private ImageView backButton;
	RadioSelectorView tabSegment;
	ListViewCompat shopListView;
	ListViewCompat couponListView;
	ListViewCompat goodsListView;
	RelativeLayout shopLayout;
	RelativeLayout couponLayout;
	RelativeLayout goodsLayout;
	GoodsListAdapter shopAdapter;
	FavorShopAdapter couponAdapter;
	SwipeGoodsAdapter goodsAdapter;
	List<Product> shopList;
	List<Product> goodsList;
	List<Shop2> couponList;
	int shopPage;
	int couponPage;
	int goodsPage;
	View shopFooterView;
	View couponFooterView;
	View goodsFooterView;
	int currentTab;
	String couponStatus;
	boolean shopLoading;
	boolean couponLoading;
	boolean goodsLoading;
	View containerView1;
	View containerView2;
	View containerView3;
	View shopLoadingView;
	View couponLoadingView;
	View goodsLoadingView;
	/**
	 * Makes the layout for currentTab visible for values 1, 2 or 3; any other value changes
	 * nothing, and no layout is ever hidden here.
	 */
	public void showSelectedTab(){
		if(currentTab==1){
			shopLayout.setVisibility(View.VISIBLE);
		}else if(currentTab==2){
			couponLayout.setVisibility(View.VISIBLE);
		}else if(currentTab==3){
			goodsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests a page of the third tab from the goods-favorite endpoint with coupon_type "4" and
	 * no location parameters.
	 */
	final void loadFavorGoods(int page) {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());

		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		parameters.put("coupon_type", "4");
		PointListResponseListener backListener = new PointListResponseListener(this);
		// The path is chosen by the goodsPage field, not the page argument, so the two should
		// agree; at page 1 the request is bound to containerView3 and the view it returns is kept
		// in goodsLoadingView.
		if(goodsPage != 1){
			VolleyRequests.postWithError(this,ApiUrls.goodsFavoriteListUrl, backListener, new PointListErrorListener(this), parameters);
		}else{
			/*-- 如果是首次加载*/
			goodsLoadingView =  VolleyRequests.postWithMapAndError(this, ApiUrls.goodsFavoriteListUrl, backListener, new PointListReloadErrorListener(this), parameters, containerView3);
		}
	}

	/**
	 * Requests a page of the second tab from the shop-favorite endpoint, adding longitude and
	 * latitude read from the "user" preferences; one FavorListResponseListener serves both paths.
	 */
	final void loadFavorCoupons(int page) {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","longitute"));
		parameters.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","latitude"));
		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		FavorListResponseListener backListener = new FavorListResponseListener(this);
		// As in loadFavorGoods, couponPage decides: page 1 binds to containerView2 and stores the
		// returned view in couponLoadingView, later pages use ShopListErrorListener.
		if(couponPage != 1){
			VolleyRequests.postWithError(this,ApiUrls.shopFavoriteListUrl, backListener, new ShopListErrorListener(this), parameters);
		}else{
			/*-- 如果是首次加载*/
			couponLoadingView =  VolleyRequests.postWithMapAndError(this, ApiUrls.shopFavoriteListUrl, backListener, new ShopListReloadErrorListener(this), parameters, containerView2);
		}
	}
	/**
	 * Requests a page of the first tab from the deal-favorite endpoint with the same location
	 * parameters; shopPage picks between the containerView1-bound first load and the plain paged
	 * request.
	 */
	final void loadFavorShops(int page) {
		HashMap parameters = new HashMap();
		parameters.put("app_id", "2");
		parameters.put("token", KuLifeApplication.getInstance().getCityName());
		parameters.put("longitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","longitute"));
		parameters.put("latitude", PreferenceUtils.getPreference(KuLifeApplication.getInstance(),"user","latitude"));
		parameters.put("page_index", String.valueOf(page));
		parameters.put("page_size", "10");
		BackListener backListener = new BackListener(this);
		if(shopPage != 1){
			VolleyRequests.postWithError(this,ApiUrls.dealFavoriteListUrl, backListener, new FavorErrorListener(this), parameters);
		}else{
			//* 如果是首次加载
			shopLoadingView =  VolleyRequests.postWithMapAndError(this, ApiUrls.dealFavoriteListUrl, backListener, new FavorReloadErrorListener(this), parameters, containerView1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myfavor);
		PushAgent.getInstance(this).onAppStart();
		// 初始化变量
		if (shopList == null) {
			shopList = new ArrayList();
		} else {
			shopList.clear();
		}
		// All three tabs start at page 1 and tab 1 is current, matching the single loadFavorShops
		// call at the end of onCreate.
		shopPage = 1;
		couponPage = 1;
		goodsPage = 1;
		currentTab = 1;
		// Each tab gets its own footer instance because one View can have only one parent list.
		shopFooterView = View.inflate(this, R.layout.loading, null);
		couponFooterView = View.inflate(this, R.layout.loading, null);
		goodsFooterView = View.inflate(this, R.layout.loading, null);
		backButton = (ImageView)findViewById(R.id.back_iv32);
		tabSegment = (RadioSelectorView)findViewById(R.id.favor_segment);
		containerView1 = findViewById(R.id.containerView1);
		containerView2 = findViewById(R.id.containerView2);
		containerView3 = findViewById(R.id.containerView3);
		shopListView = (ListViewCompat) findViewById(R.id.favor_lv);
		couponListView = (ListViewCompat) findViewById(R.id.favor_lv2);
		goodsListView = (ListViewCompat) findViewById(R.id.favor_lv3);
		shopListView.setType(2);
		couponListView.setType(3);
		goodsListView.setType(2);
		shopLayout = (RelativeLayout)findViewById(R.id.favor_relative1);
		couponLayout = (RelativeLayout)findViewById(R.id.favor_relative2);
		goodsLayout = (RelativeLayout)findViewById(R.id.favor_relative3);
		//定义点击事件
		backButton.setOnClickListener(new FavorBackListener(this));
		// Only the first tab's adapter is created here; onActivityResult also calls couponAdapter
		// and goodsAdapter, so those must exist before a result with requestCode 2 or 3 arrives.
		shopAdapter = new GoodsListAdapter(this, shopList);
		tabSegment.setOnChangeListener(new FavorTabChangeListener(this));
		tabSegment.setItems(3,new String[]{"优惠","商家","积分"});
		tabSegment.setItemSize(44);
		tabSegment.build();
		// The footer goes in before setAdapter, which older ListView versions require.
		shopListView.addFooterView(shopFooterView);
		shopListView.setAdapter(shopAdapter);
		shopListView.setOnScrollListener(new GoodsListScrollListener(this));
		shopListView.setOnItemClickListener(new GoodsItemClickListener(this));
		couponListView.setOnScrollListener(new ShopListScrollListener(this));
		couponListView.setOnItemClickListener(new ShopItemClickListener(this));
		goodsListView.setOnScrollListener(new PointListScrollListener(this));
		goodsListView.setOnItemClickListener(new PointItemClickListener(this));

		// Only the first tab is requested at startup.
		loadFavorShops(shopPage);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page name "MF" pairs this onPageEnd with onPageStart in onResume.
		MobclickAgent.onPageEnd("MF");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MF");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode carries the position of the removed item
		if (resultCode != -1) {
			// 如果是优惠收藏
			if (requestCode == 1) {
				// resultCode is used as a position: List.remove(int) drops the entry at that
				// index, so a resultCode of 2 removes the third row, and it must lie within the
				// list's bounds; -1 (Activity.RESULT_OK) means nothing is removed.
				if(shopList != null){
					shopList.remove(resultCode);
					shopAdapter.notifyDataSetChanged();

					// An emptied list calls showSelectedTab, which acts on currentTab, not on
					// requestCode.
					if (shopList.size() == 0) {
						showSelectedTab();
					}
				}
				// 如果是商家收藏
			}else if (requestCode == 2) {
				// Same removal for the second tab's list and adapter; the null check skips a list
				// that has not been created.
				if(couponList != null){
					couponList.remove(resultCode);
					couponAdapter.notifyDataSetChanged();

					if (couponList.size() == 0) {
						showSelectedTab();
					}
				}
			}else if (requestCode == 3) {
				// Same removal for the third tab's list and adapter.
				if(goodsList != null){
					goodsList.remove(resultCode);
					goodsAdapter.notifyDataSetChanged();

					if (goodsList.size() == 0) {
						showSelectedTab();
					}
				}
			}
		}
	}

}
