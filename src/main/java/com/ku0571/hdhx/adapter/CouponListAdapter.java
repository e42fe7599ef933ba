/*
 * Shows coupons as rows of name, price, status and validity, reusing each row's views through
 * CouponViewHolder.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Coupon;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public CouponListAdapter(Context context,List items){
		this.context = context;
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if(convertView == null){
			holder = new CouponViewHolder();
			convertView = View.inflate(context, R.layout.coupon_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.coupon_price);
			holder.stateText = (TextView) convertView.findViewById(R.id.coupon_state);
			holder.expireDateText = (TextView) convertView.findViewById(R.id.coupon_expiredate);
			convertView.setTag(holder);
		}else{
			holder = (CouponViewHolder) convertView.getTag();
		}

		Coupon coupon = (Coupon) items.get(position);
		holder.nameText.setText(coupon.getName());
		// The price is followed by the yuan character, so a price of 20 shows as 20元.
		holder.priceText.setText(coupon.getPrice()+"元");
		// Types 1, 2 and 3 map to unused, used and expired; any other type leaves the status text
		// as it was.
		switch (coupon.getType()) {
		case 1:
			holder.stateText.setText("未使用");
			break;
		case 2:
			holder.stateText.setText("已使用");
			break;
		case 3:
			holder.stateText.setText("已过期");
			break;
		default:
			break;
		}
		// The validity string is shown exactly as the model returns it.
		holder.expireDateText.setText(coupon.getValidity());
		return convertView;
	}

}
