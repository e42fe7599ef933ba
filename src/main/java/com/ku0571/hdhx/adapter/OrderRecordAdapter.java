/*
 * Lists StoreOrder records as rows with store name, paid amount, creation time and review status.
 * Orders with status 0 show a comment button that opens WriteComment. Tapping the store name opens
 * that store's detail screen. Views are recycled through an OrderRecordViewHolder stored in the
 * tag.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.StoreOrder;

import java.util.List;

public class OrderRecordAdapter extends BaseAdapter {
	Context context;
	private List records;


	public OrderRecordAdapter(Context context, List records) {
		super();
		this.context=context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderRecordViewHolder holder;
		if (convertView == null) {
			holder=new OrderRecordViewHolder();
			convertView = View.inflate(context, R.layout.record_item, null);
			holder.title= (TextView)convertView.findViewById(R.id.record_title);
			holder.pay=(TextView)convertView.findViewById(R.id.record_pay);
			holder.time=(TextView)convertView.findViewById(R.id.record_time);
			holder.status=(TextView)convertView.findViewById(R.id.record_status);
			holder.commentButton=(TextView)convertView.findViewById(R.id.record_btn);
			convertView.setTag(holder);
		}else{
			holder=(OrderRecordViewHolder)convertView.getTag();
		}

		
		StoreOrder record = (StoreOrder) this.records.get(position);
		holder.title.setText("商家  " + record.getStoreName());
		// Type 1 labels the amount as money; any other type labels it as points.
		if (record.getType() == 1) {
			holder.pay.setText("金额  " + record.getPayAmount());
		} else {
			holder.pay.setText("积分  " + record.getPayAmount());
		}
		holder.time.setText("时间  " + record.getGmtCreate());
			// Status 0 shows the not-reviewed label and a live comment button. Any other status
			// hides the button, so a listener left from a recycled row cannot be tapped.
			if (record.getStatus() == 0) {
				holder.commentButton.setVisibility(View.VISIBLE);
				holder.status.setText("  未评价");
				holder.commentButton.setOnClickListener(new OrderCommentClickListener(this,record));
			} else {
				holder.commentButton.setVisibility(View.GONE);
				holder.status.setText("  已评价");
			}
			holder.title.setOnClickListener(new OrderShopClickListener(this, record));
		return convertView;
	}
}
