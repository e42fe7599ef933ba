/*
 * Expands a deal in place: the tapped entry is replaced by its sub-deals in the adapter's list,
 * and the list is redrawn. For example, [A, B, C] with B holding [b1, b2], tapped at position 1,
 * becomes [A, b1, b2, C].
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

import com.ku0571.hdhx.model.Deal;

class SpecExpandClickListener implements View.OnClickListener{
        final MixedListAdapter adapter;
        final int position;
        final Deal item;
        SpecExpandClickListener(MixedListAdapter adapter,int position,Deal item){
            this.adapter=adapter;
            this.position=position;
            this.item=item;
        }
        @Override
        public void onClick(View view){
            adapter.items.remove(position);
            adapter.items.addAll(position,item.getSubDeals());
            adapter.notifyDataSetChanged();
        }
    }
