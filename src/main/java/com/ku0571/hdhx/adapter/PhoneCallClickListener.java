/*
 * Confirms a call from the shared call dialog: it closes the dialog, reports the shop's id through
 * submitDelete, then starts a direct phone call to the number. The position field holds the row
 * index that BaomuCallClickListener passed as the dialog id, and it is used here to look up the
 * shop.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ku0571.hdhx.model.Shop;

class PhoneCallClickListener implements View.OnClickListener {
        final BaomuAdapter adapter;
        final int position;
        final String phone;
        final Context context;
        PhoneCallClickListener(BaomuAdapter adapter,int position,String phone,Context context){
            this.adapter=adapter;
            this.position=position;
            this.phone=phone;
            this.context=context;
        }

        @Override
        public void onClick(View v) {
            adapter.dialog.dismiss();
            adapter.submitDelete(((Shop) adapter.items.get(position)).getId());
            // ACTION_CALL dials without a confirmation step and needs the CALL_PHONE permission;
            // the call starts whether or not the background request succeeds.
            Intent intent=new Intent("android.intent.action.CALL",
                    Uri.parse("tel:"+phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
