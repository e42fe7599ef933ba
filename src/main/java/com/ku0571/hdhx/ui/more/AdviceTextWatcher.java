/*
 * Keeps the feedback submit button in step with the input box after each edit.
 */
package com.ku0571.hdhx.ui.more;

import android.text.Editable;
import android.text.TextWatcher;

import com.ku0571.hdhx.R;

/**
 * 意见反馈输入框内容监视器
 */
class AdviceTextWatcher implements TextWatcher {
    
    final Advice advice;
    
    AdviceTextWatcher(Advice a) {
        this.advice = a;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank or whitespace-only content disables the button and grays its text; anything else
        // enables it with dark text. It reads the Advice field rather than the Editable passed in.
        if(advice.adviceContent.getText().toString().trim().equals("")) {
            advice.submitButton.setEnabled(false);
            advice.submitButton.setTextColor(advice.getResources().getColor(R.color.txt_gray4));
        } else {
            advice.submitButton.setEnabled(true);
            advice.submitButton.setTextColor(advice.getResources().getColor(R.color.black4));
        }
    }
}
