/*
 * Click handler that finishes the Help screen, whichever view was clicked.
 */
package com.ku0571.hdhx.ui.more;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    
    final Help help;
    
    HelpCloseListener(Help h) {
        this.help = h;
    }
    
    @Override
    public void onClick(View arg0) {
        help.finish();
    }
}
