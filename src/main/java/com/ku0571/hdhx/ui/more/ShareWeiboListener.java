/*
 * Click on the Weibo icon; it passes target 1 to MoreFragment.doShare, whose share method starts
 * the Weibo auth check.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class ShareWeiboListener implements View.OnClickListener {

    final MoreFragment fragment;

    ShareWeiboListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onClick(View v) {
        MoreFragment.doShare(fragment, 1); // 新浪微博
    }
}
