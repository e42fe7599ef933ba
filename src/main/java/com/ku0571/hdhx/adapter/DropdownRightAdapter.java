/*
 * Lists categories in the right column of a dropdown, reusing rows through a DropdownRightHolder.
 * The expanded category is marked by coloring both its name and its count blue instead of black4.
 * Counts are shown only when showCount was set in the constructor.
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

public class DropdownRightAdapter extends BaseAdapter {

	private Context context;
	private List items;
	private boolean showCount;
	
	public DropdownRightAdapter(Context context, List items, boolean showCount) {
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
		DropdownRightHolder holder = null;
		if (view == null) {
			holder = new DropdownRightHolder();
			view = View.inflate(context, R.layout.dropdown_rightitem, null);
			holder.kind = (TextView) view.findViewById(R.id.kind_tv);
			holder.number = (TextView) view.findViewById(R.id.number_tv);
			view.setTag(holder);
		} else {
			holder = (DropdownRightHolder) view.getTag();
		}
		Category category = (Category) items.get(position);
		// Both branches set both text colors; otherwise a recycled row would keep the blue of a
		// previously expanded category.
		if (category.isExpanded()) {
			holder.kind.setTextColor(context.getResources().getColor(R.color.blue));
			holder.number.setTextColor(context.getResources().getColor(R.color.blue));
		} else {
			holder.kind.setTextColor(context.getResources().getColor(R.color.black4));
			holder.number.setTextColor(context.getResources().getColor(R.color.black4));
		}
		holder.kind.setText(category.getName());
		// With counts off the text becomes an empty string, so no stale number stays on a reused
		// row.
		if (showCount) {
			holder.number.setText(Integer.toString(category.getCount()));
		} else {
			holder.number.setText("");
		}
		return view;
	}
}
