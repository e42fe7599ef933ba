/*
 * Dialog button handler that dismisses its dialog whichever button was pressed.
 */
package com.ku0571.hdhx.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
