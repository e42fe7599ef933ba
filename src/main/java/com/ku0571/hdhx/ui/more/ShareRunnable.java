/*
 * Runnable that shares the fragment's content, followed by its URL, with the app icon to Weibo
 * through ShareManager, using the fragment's activity.
 */
package com.ku0571.hdhx.ui.more;

import com.ku0571.hdhx.share.ShareManager;

class ShareRunnable implements Runnable {
    
    final MoreFragment fragment;
    
    ShareRunnable(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        // 微博
        ShareManager.shareToWeibo(fragment.getActivity(), fragment.shareContent + fragment.shareUrl, fragment.appIcon);
    }
}
