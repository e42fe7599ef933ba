/*
 * Click on the QQ Zone icon; it passes target 4 to MoreFragment.doShare, which hands it on to
 * share.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class ShareQzoneListener implements View.OnClickListener {

    final MoreFragment fragment;

    ShareQzoneListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    @Override
    public void onClick(View v) {
        MoreFragment.doShare(fragment, 4); // QQ空间
    }
}
