/*
 * Cancel handler for the Weibo share dialog. It dismisses the dialog and toasts the share-canceled
 * text through the application context, without starting any share.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

/**
 * 微博分享对话框取消按钮事件监听
 */
class ShareCancelListener implements View.OnClickListener {
    
    final MoreFragment fragment;
    
    ShareCancelListener(MoreFragment f) {
        this.fragment = f;
    }
    
    @Override
    public void onClick(View v) {
        fragment.weiboDialog.dismiss();
        // 取消分享
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled,
                Toast.LENGTH_SHORT).show();
    }
}
