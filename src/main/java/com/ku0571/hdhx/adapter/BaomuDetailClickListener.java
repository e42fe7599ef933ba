/*
 * Opens the BaomuDetail screen for the tapped shop and passes its id under the "id" extra.
 * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the adapter's context is not an
 * Activity.
 */
package com.ku0571.hdhx.adapter;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.ui.home.BaomuDetail;

class BaomuDetailClickListener implements View.OnClickListener {
		final BaomuAdapter adapter;
		final int position;
		BaomuDetailClickListener(BaomuAdapter adapter,int position){
			this.adapter=adapter;
			this.position=position;
		}

		@Override
		public void onClick(View arg0) {
			Intent in = new Intent(adapter.context, BaomuDetail.class);
			in.putExtra("id",
					((Shop) adapter.items.get(position)).getId());
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(in);
		}
	}
