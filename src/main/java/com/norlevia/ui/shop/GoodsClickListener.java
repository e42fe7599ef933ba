/*
 * Opens a coupon detail screen for the product whose list position is stored in the clicked view's
 * tag. Products whose source is "kuyou" open YouhuiDetail and all others open VendorYouhuiDetail.
 * With listType 1 the shop id comes from the hosting ShopDetail's shop; with any other value it
 * comes from the product's own store id.
 */
package com.norlevia.ui.shop;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.ui.discount.VendorYouhuiDetail;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;

import java.util.List;

class GoodsClickListener implements View.OnClickListener
{
	final ShopDetail shopDetail;
	/**
	 * Read at click time, so it must still hold the products the rows were built from.
	 */
	final List goodsList;
	/**
	 * Only the value 1 is tested; it selects the hosting shop's id over each product's store id.
	 */
	final int listType;

	GoodsClickListener(ShopDetail detail, List list, int i)
	{
		super();
		shopDetail = detail;
		goodsList = list;
		listType = i;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be the Integer position of the product in goodsList.
		if (((Product)goodsList.get((Integer)v.getTag())).getSource().equals("kuyou")) {
			if(listType==1){
				Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
				intent.putExtra("goodsId", ((Product)goodsList.get((Integer)v.getTag())).getGoodsId());
				intent.putExtra("shopId", shopDetail.shop.getShopId());
				shopDetail.startActivity(intent);
			}
			else{
				Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
				intent.putExtra("goodsId", ((Product)goodsList.get((Integer)v.getTag())).getGoodsId());
				intent.putExtra("shopId", ((Product)goodsList.get((Integer)v.getTag())).getStoreId());
				shopDetail.startActivity(intent);
			}
		}
		else{
			if(listType==1){
				Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
				intent.putExtra("goodsId", ((Product)goodsList.get((Integer)v.getTag())).getGoodsId());
				intent.putExtra("shopId", shopDetail.shop.getShopId());
				shopDetail.startActivity(intent);
			}
			else{
				Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
				intent.putExtra("goodsId", ((Product)goodsList.get((Integer)v.getTag())).getGoodsId());
				intent.putExtra("shopId", ((Product)goodsList.get((Integer)v.getTag())).getStoreId());
				shopDetail.startActivity(intent);
			}
	    }
    }
}
