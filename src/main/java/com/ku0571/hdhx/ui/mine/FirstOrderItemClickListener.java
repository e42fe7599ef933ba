/*
 * Opens OrderDetail for a tapped row in MyOrder's rated order list, passing that order's id under
 * the "id" extra.
 */
package com.ku0571.hdhx.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FirstOrderItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrder owner;

    FirstOrderItemClickListener(MyOrder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(owner, OrderDetail.class);
        // Position is used as a direct index into ratedList.
        intent.putExtra("id", owner.ratedList.get(position).getId());
        owner.startActivity(intent);
    }
}
