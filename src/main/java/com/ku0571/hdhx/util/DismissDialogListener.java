/*
 * Dialog button handler that dismisses its dialog. NetworkUtils uses it for the network prompt's
 * cancel button.
 */
package com.ku0571.hdhx.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{

    DismissDialogListener() {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
