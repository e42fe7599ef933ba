/*
 * Opens the adapter's call dialog for the tapped row's contact phone and passes the row position
 * along as the id; any exception, such as a non-Activity context, is printed and swallowed.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.model.Shop;

class BaomuCallClickListener implements View.OnClickListener {
		final BaomuAdapter adapter;
		final int position;
		BaomuCallClickListener(BaomuAdapter adapter,int position){
			this.adapter=adapter;
			this.position=position;
		}

		@Override
		public void onClick(View arg0) {
			try {
				adapter.showCallDialog(adapter.context,((Shop) adapter.items.get(position)).getContactPhone(),position);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
