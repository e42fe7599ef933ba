/*
 * Turns QQ share results into toasts for cancel, success or failure. On error it shows the SDK's
 * own message when one is given, and otherwise the generic failure text.
 */
package com.ku0571.hdhx.share;

import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqShareListener implements IUiListener {

    @Override
    public void onCancel() {
        // Uses the application instance, so the toast needs no activity.
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_canceled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object arg0) {
        Toast.makeText(KuLifeApplication.getInstance(), R.string.share_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(UiError e) {
        // Falls back to the generic string when the error or its message is null.
        if (e != null && e.errorMessage != null) {
            ToastUtils.showToast(e.errorMessage);
        } else {
            Toast.makeText(KuLifeApplication.getInstance(), R.string.share_failed, Toast.LENGTH_LONG).show();
        }
    }

}
