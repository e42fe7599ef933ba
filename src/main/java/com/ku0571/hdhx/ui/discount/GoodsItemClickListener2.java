/*
 * Click handler for the goods cards built by YouhuiGoodsListener. It opens a detail screen for the
 * tapped product.
 */
package com.ku0571.hdhx.ui.discount;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * This click listener is for items in YouhuiDetail.imageList
 */
class GoodsItemClickListener2 implements View.OnClickListener {
	
	/**
	 * Gives access to the detail activity, which holds imageList and starts the new screen.
	 */
	final YouhuiGoodsListener listener;
	
	GoodsItemClickListener2(YouhuiGoodsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The view's tag is the product's index in imageList, set when the card was built. Source
		// "kuyou" opens YouhuiDetail and any other source opens VendorYouhuiDetail. Both receive
		// the same goodsId and shopId extras.
		if(listener.detail.imageList.get((Integer)v.getTag()).getSource().equals("kuyou")){
			Intent intent = new Intent(KuLifeApplication.getInstance(), YouhuiDetail.class);
			intent.putExtra("goodsId", listener.detail.imageList.get((Integer)v.getTag()).getGoodsId());
			intent.putExtra("shopId", listener.detail.imageList.get((Integer)v.getTag()).getStoreId());
			listener.detail.startActivity(intent);
		} else {
			Intent intent = new Intent(KuLifeApplication.getInstance(), VendorYouhuiDetail.class);
			intent.putExtra("goodsId", listener.detail.imageList.get((Integer)v.getTag()).getGoodsId());
			intent.putExtra("shopId", listener.detail.imageList.get((Integer)v.getTag()).getStoreId());
			listener.detail.startActivity(intent);
		}
	}

}
