/*
 * Caches the four text views of one coupon row.
 */
package com.ku0571.hdhx.adapter;

import android.widget.TextView;

class CouponViewHolder{
	TextView nameText,priceText,stateText,expireDateText;
}
