/*
 * Closes the shared call dialog without calling or reporting anything; the dialog stays in the
 * adapter for reuse.
 */
package com.ku0571.hdhx.adapter;

import android.view.View;

class PhoneCancelClickListener implements View.OnClickListener {
        final BaomuAdapter adapter;
        PhoneCancelClickListener(BaomuAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void onClick(View v) {
            adapter.dialog.dismiss();
        }
    }
