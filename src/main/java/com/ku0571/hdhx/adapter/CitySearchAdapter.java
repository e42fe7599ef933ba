/*
 * Lists search results as one text row per Option, showing its label, and recycles rows through
 * CitySearchViewHolder so each view is inflated once.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Option;

import java.util.List;

public class CitySearchAdapter extends BaseAdapter {
	private List items;
	private Context context;


	public CitySearchAdapter(Context context, List items) {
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
		CitySearchViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// text view is cached in the tag.
		if(convertView == null){
			holder = new CitySearchViewHolder();
			convertView = View.inflate(this.context, R.layout.city_search_item, null);
			holder.cityText = (TextView) convertView.findViewById(R.id.city_tv2);
			convertView.setTag(holder);
		}else{
			holder = (CitySearchViewHolder) convertView.getTag();
		}
		// items must hold Option objects; anything else fails this cast.
		holder.cityText.setText(((Option)items.get(position)).getLabel());
		return convertView;
	}

}
