/*
 * Click handler that calls the fragment's share method with 3.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class ShareMethodThreeListener implements View.OnClickListener {
    
    final MoreFragment fragment;
    
    ShareMethodThreeListener(MoreFragment f) {
        this.fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        fragment.share(3);
    }
}
