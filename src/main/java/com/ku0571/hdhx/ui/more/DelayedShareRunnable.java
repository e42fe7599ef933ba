/*
 * Runnable that, when run, calls the fragment's share method with 1.
 */
package com.ku0571.hdhx.ui.more;

class DelayedShareRunnable implements Runnable {
    
    final MoreFragment fragment;
    
    DelayedShareRunnable(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.share(1);
    }
}
