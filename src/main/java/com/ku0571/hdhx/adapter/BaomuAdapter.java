/*
 * Lists Shop entries as rows showing address, name and call count, and offers a bottom-anchored
 * call dialog for a shop's contact phone. Rows reuse recycled views through a BaomuViewHolder kept
 * in the view tag, and each pass binds fresh click listeners. One dialog is shared by the whole
 * adapter. BaomuCallClickListener opens it, and PhoneCallClickListener and
 * PhoneCancelClickListener dismiss it. A confirmed call also reports the shop id through
 * submitDelete on a background pool.
 */
package com.ku0571.hdhx.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.concurrent.ExecutorHolder;
import com.ku0571.hdhx.model.Shop;

import java.util.List;

public class BaomuAdapter extends BaseAdapter {
	List items;
    Context context;
	/**
	 * Created on the first call dialog and reused afterwards; the dialog listeners dismiss it
	 * directly through this field.
	 */
	Dialog dialog=null;

    public BaomuAdapter(Context context, List items) {
    	super();
    	this.context=context;
    	this.items=items;
    }
    /**
     * Runs the network request off the UI thread; id is the shop's server id, not a row index.
     */
    final void submitDelete(int id){
    	ExecutorHolder.threadPool.execute(new BaomuDeleteRunnable(this, id));
    }
	final void showCallDialog(Context context,String phone,int id){
		if(dialog==null){
			// The context must be an Activity, or the cast throws.
			dialog = new AlertDialog.Builder(((Activity) context)).create();
			dialog.setCanceledOnTouchOutside(true);
			Window window = dialog.getWindow();
			// 设置显示动画
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.Sex_style);// 添加动画
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// A fresh layout is inflated each time so the text and listeners match the shop just
		// tapped.
		View view = inflater.inflate(R.layout.phone_dialog, null);
		TextView call=(TextView)view.findViewById(R.id.phoneCall);
		TextView cancel=(TextView)view.findViewById(R.id.phone_cancel);
		call.setText(phone);
		call.setOnClickListener(new PhoneCallClickListener(this, id,phone,context));
		cancel.setOnClickListener(new PhoneCancelClickListener(this));
			// Content is set after show because an AlertDialog builds its own layout when first
			// shown, which would otherwise replace this view.
			dialog.show();
			dialog.setContentView(view);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		BaomuViewHolder holder;
		if(convertView==null){
			view = View.inflate(context, R.layout.baomu_listitem, null);
			holder=new BaomuViewHolder();
			holder.container=(LinearLayout)view.findViewById(R.id.baomuitem_ll);
			holder.address=(TextView)view.findViewById(R.id.baomuitem_address);
			holder.title=(TextView)view.findViewById(R.id.baomuitem_title);
			holder.phone=(TextView)view.findViewById(R.id.baomuitem_phone);
			view.setTag(holder);
		}else {
			view=convertView;
			holder=(BaomuViewHolder)view.getTag();
		}
		// Listeners are recreated on every bind so a recycled row acts on its current position,
		// not the one it was built for.
		holder.container.setOnClickListener(new BaomuDetailClickListener(this, position));
		holder.phone.setOnClickListener(new BaomuCallClickListener(this, position));
		Shop shop = (Shop) items.get(position);
		holder.address.setText(shop.getAddress());
		holder.title.setText(shop.getName());
		holder.phone.setText(shop.getCallNum()+"次");// callnum
		return view;
	}

}
