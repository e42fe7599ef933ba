/*
 * Shows a list of Coupon2 entries, one row per coupon with its goods name, validity period and
 * status. Rows are recycled through a PointExchangeHolder kept in each view's tag.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Coupon2;

import java.util.List;

public class PointExchangeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each element must be a Coupon2 because getView casts it unchecked. The list is read
	 * directly, so callers must notify the adapter after changing it.
	 */
	private List items;

	public PointExchangeAdapter(Context context, List items) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointExchangeHolder holder;
		View view = convertView;
		// Only when no recycled view is passed in is the item layout inflated and its three text
		// views cached.
		if (view == null) {
			view = View.inflate(context, R.layout.point_exchange_item, null);
			holder = new PointExchangeHolder();
			holder.nameView = (TextView) view.findViewById(R.id.point_name);
			holder.timeView = (TextView) view.findViewById(R.id.point_time);
			holder.statusView = (TextView) view.findViewById(R.id.point_status);
			view.setTag(holder);
		} else {
			holder = (PointExchangeHolder) view.getTag();
		}
		// Each text view is set on every bind, so a reused row shows none of its earlier data.
		Coupon2 coupon = (Coupon2) items.get(position);
		holder.nameView.setText(coupon.getGoodsName());
		holder.timeView.setText("有效期：" + coupon.getValidity());
		holder.statusView.setText(coupon.getStatus());
		return view;
	}
}
