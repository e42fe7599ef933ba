/*
 * Click handler that calls the fragment's share method with 2.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class ShareMethodTwoListener implements View.OnClickListener {
    
    final MoreFragment fragment;
    
    ShareMethodTwoListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.share(2);
    }
}
