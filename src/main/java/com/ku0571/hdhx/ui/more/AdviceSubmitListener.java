/*
 * Click handler for the feedback submit button. It checks the entered text, then either starts the
 * submission or warns the user.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;
import android.widget.Toast;

import com.ku0571.hdhx.util.LoadingDialog;

/**
 * 监听提交按钮控件事件
 */
class AdviceSubmitListener implements View.OnClickListener {
    
    final Advice advice;
    
    AdviceSubmitListener(Advice a) {
        this.advice = a;
    }

    @Override
    public void onClick(View arg0) {
        // The emptiness test trims the text but the length test does not. So 8 letters followed by
        // 2 spaces has length 10 and passes.
        if (!"".equals(advice.adviceContent.getText().toString().trim()) && advice.adviceContent.getText().toString().length() >= 10) {
            LoadingDialog.showCenteredLoading(advice);
            advice.submitAdvice();
        } else {
            Toast.makeText(advice, "意见反馈最少输入10个字", Toast.LENGTH_SHORT).show();
        }
    }
}
