/*
 * Shows a fixed array of sort options, coloring the selected one blue and the rest black4. The
 * selection index starts at 0, so the first option is highlighted until setSelected is called.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;

public class DropdownOrderAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	private int selected;
	
	/**
	 * Stores the index and triggers a rebind so the highlight moves at once; an index outside the
	 * array leaves every row unhighlighted.
	 */
	public void setSelected(int item) {
		selected = item;
		notifyDataSetChanged();
	}
	
	public DropdownOrderAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		DropdownOrderHolder holder = null;
		if (view == null) {
			holder = new DropdownOrderHolder();
			view = View.inflate(context, R.layout.dropdown_orderitem, null);
			holder.text = (TextView) view.findViewById(R.id.order_tv);
			view.setTag(holder);
		} else {
			holder = (DropdownOrderHolder) view.getTag();
		}
		if (selected == position) {
			holder.text.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.black4));
		}
		holder.text.setText(items[position]);
		return view;
	}
}
