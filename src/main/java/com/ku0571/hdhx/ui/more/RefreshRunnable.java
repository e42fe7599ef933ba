package com.ku0571.hdhx.ui.more;

/**
 * Runnable that, when run, calls the fragment's showWeiboDialog.
 */
class RefreshRunnable implements Runnable {
    
    final MoreFragment fragment;
    
    RefreshRunnable(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.showWeiboDialog();
    }
}
