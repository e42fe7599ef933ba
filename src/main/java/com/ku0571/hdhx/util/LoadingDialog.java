/*
 * Shows a loading dialog built from the login_loading layout, sized to a third of the screen width
 * in both directions. The dialog is held in one static field so dismiss can close it later.
 */
package com.ku0571.hdhx.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

public class LoadingDialog {

    private static Dialog dialog;

    public static void dismiss() {
        if (dialog!=null && dialog.isShowing()) dialog.dismiss();
    }

    public static void show(Context mContext) {
        // Each show replaces the static reference, so dismiss acts only on the dialog shown last.
        dialog = new Dialog(mContext, R.style.LoadingDialogStyle);
        View v = View.inflate(mContext, R.layout.login_loading, null);
        dialog.setContentView(v, new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/3, KuLifeApplication.getInstance().getScreenWidth()/3));
        dialog.show();
    }

    public static void showCenteredLoading(Context mContext) {
        dialog = new Dialog(mContext, R.style.Dialog_style);
        // Unlike show, this variant uses Dialog_style, ignores taps outside the dialog and centers
        // the window.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View v = View.inflate(mContext, R.layout.login_loading, null);
        dialog.setContentView(v, new RelativeLayout.LayoutParams(KuLifeApplication.getInstance().getScreenWidth()/3, KuLifeApplication.getInstance().getScreenWidth()/3));
        dialog.show();
    }
}
