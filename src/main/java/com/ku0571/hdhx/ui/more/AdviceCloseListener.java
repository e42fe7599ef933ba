/*
 * Click handler that finishes the Advice screen, whichever view was clicked.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class AdviceCloseListener implements View.OnClickListener {
    
    final Advice advice;
    
    AdviceCloseListener(Advice a) {
        this.advice = a;
    }
    
    @Override
    public void onClick(View arg0) {
        advice.finish();
    }
}
