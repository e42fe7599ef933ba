/*
 * Receives the avatar upload outcome from PersonInfoUploadTask as message codes and updates
 * PersonInfo. Code 0 is a network error and -1 a timeout. Code 2 shows the server message held in
 * pendingValue. Code 4 is success, with the new face path in obj.
 */
package com.ku0571.hdhx.ui.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

class PersonInfoHandler extends Handler {
    final PersonInfo info;

    PersonInfoHandler(PersonInfo info0) {
        info = info0;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog closes for every message, including codes this handler ignores.
        LoadingDialog.dismiss();
        if (msg.what == 0)
            Toast.makeText(info, R.string.error_network_txt, Toast.LENGTH_SHORT).show();
        else if (msg.what == -1)
            Toast.makeText(info, R.string.error_timeout_txt, Toast.LENGTH_SHORT).show();
        else if (msg.what == 2)
            Toast.makeText(info, info.pendingValue, Toast.LENGTH_SHORT).show();
        else if (msg.what == 4) {
            // When offline without the no-picture setting, the default face drawable is shown
            // instead of loading. Otherwise the face loads with 70 times the density in its URL,
            // so 140 at density 2.0.
            if (KuLifeApplication.getInstance().isOffline()
                    && !KuLifeApplication.getInstance().isNoPicture())
                info.faceView.setImageResource(R.drawable.default_face);
            else
                ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl
                        + (String)msg.obj + "@1e_"
                        + (int)(70 * KuLifeApplication.getInstance().getDensity())
                        + "w_" + (int)(70 * KuLifeApplication.getInstance().getDensity())
                        + "h_1c_0i_1o_1x_0l_50q.jpg", info.faceView, info.faceOptions);
            LoadingDialog.dismiss();
            // The new path is saved as the face preference whichever image was shown.
            PreferenceUtils.putPreference(info, "user", "face", (String)msg.obj);
            Toast.makeText(info, "修改成功", Toast.LENGTH_SHORT).show();
        }
    }
}
