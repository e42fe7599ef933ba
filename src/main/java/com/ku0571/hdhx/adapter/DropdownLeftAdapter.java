/*
 * Lists categories in the left column of a dropdown, reusing rows through a DropdownLeftHolder.
 * Each bind sets every varying property: a trailing arrow for categories with children, a gray
 * background for the expanded one, and an optional count badge. This way a recycled row carries
 * nothing over from its last category.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Category;

import java.util.List;

public class DropdownLeftAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private boolean showCount;
	
	public DropdownLeftAdapter(Context context, List items, boolean showCount) {
		this.context = context;
		this.items = items;
		this.showCount = showCount;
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
	public View getView(int position, View view, ViewGroup parent) {
		DropdownLeftHolder holder = null;
		if (view == null) {
			holder = new DropdownLeftHolder();
			view = View.inflate(context, R.layout.dropdown_leftitem, null);
			holder.kind = (TextView) view.findViewById(R.id.kind_tv);
			holder.number = (TextView) view.findViewById(R.id.number_tv);
			view.setTag(holder);
		} else {
			holder = (DropdownLeftHolder) view.getTag();
		}
		Category category = (Category) items.get(position);
		// Passing 0 for all four drawables clears any arrow that a recycled row may still show.
		if (category.isHasChildren()) {
			holder.number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_arraw, 0);
		} else {
			holder.number.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (category.isExpanded()) {
			view.setBackgroundColor(context.getResources().getColor(R.color.title_gray));
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		holder.kind.setText(category.getName());
		// With counts off, the text is emptied and background resource 0 removes the rounded
		// badge, leaving the number view blank.
		if (showCount) {
			holder.number.setText(Integer.toString(category.getCount()));
			holder.number.setBackgroundResource(R.drawable.number_roundcorner);
		} else {
			holder.number.setText("");
			holder.number.setBackgroundResource(0);
		}
		return view;
	}
}
