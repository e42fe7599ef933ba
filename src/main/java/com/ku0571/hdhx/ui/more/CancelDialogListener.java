/*
 * Cancel button of MoreFragment's shared confirm dialog: it dismisses the fragment's dialog field,
 * whichever prompt currently fills it.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

/**
 * 取消对话框的点击
 *
 */
class CancelDialogListener implements View.OnClickListener {

    final MoreFragment fragment;

    CancelDialogListener(MoreFragment moreFragment) {
        this.fragment = moreFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
