/*
 * Lists ConsumeRecord entries with store name, amount and creation time. Rows are recycled through
 * a PointHolder stored in each view's tag.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.ConsumeRecord;

import java.util.List;

public class PointListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each element must be a ConsumeRecord, since getView casts it without checking.
	 */
	private List items;

	public PointListAdapter(Context context, List items) {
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

		PointHolder holder;
		View view = convertView;
		// New rows are inflated and their views cached only when no recycled view is passed in.
		if (view == null) {
			holder = new PointHolder();
			view = View.inflate(context, R.layout.point_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.point_name);
			holder.pointView = (TextView) view.findViewById(R.id.point_point);
			holder.timeView = (TextView) view.findViewById(R.id.point_time);
			view.setTag(holder);
		} else {
			holder = (PointHolder) view.getTag();
		}
		// All three fields are rewritten on each bind, so recycled rows keep no stale text.
		ConsumeRecord item = (ConsumeRecord) items.get(position);
		holder.nameView.setText(item.getStoreName());
		holder.pointView.setText(item.getNum());
		holder.timeView.setText(item.getGmtCreate());
		return view;
	}
}
