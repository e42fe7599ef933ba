/*
 * Uploads a new avatar bitmap with MultipartUploader and reports the outcome to PersonInfo through
 * its handler, as message codes that PersonInfoHandler reads.
 */
package com.ku0571.hdhx.ui.mine;

import android.graphics.Bitmap;
import android.os.Message;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.concurrent.MultipartUploader;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PersonInfoUploadTask extends Object implements Runnable {
    final PersonInfo info;
    final Bitmap bitmap;

    PersonInfoUploadTask(PersonInfo info0, Bitmap bitmap0) {
        info = info0;
        bitmap = bitmap0;
    }

    @Override
    public void run() {
        // Form fields sent with the image are app_id "2" and a token taken from the application's
        // getCityName.
        Map<String,String> map = new HashMap<String,String>();
        map.put("app_id", "2");
        map.put("token", KuLifeApplication.getInstance().getCityName());
        String response = MultipartUploader.upload(ApiUrls.uploadAvatarUrl, map, bitmap);
        // A null response sends 0 and the literal "1" sends -1, which the handler shows as the
        // network and timeout errors.
        if (response == null)
            info.handler.sendEmptyMessage(0);
        else if (response.equals("1"))
            info.handler.sendEmptyMessage(-1);
        else {
            try {
                JSONObject json = new JSONObject(response);
                // Success sends code 4 with the data string as obj, then returns before the
                // fallback below.
                if (json.getInt("ret") == 1) {
                    Message msg = info.handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = json.getString("data");
                    info.handler.sendMessage(msg);
                    return;
                } else {
                    if (json.getString("code").equals("-1"))
                        PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                                "user", "token", "");
                    // pendingValue is written before code 2 is sent, so the handler can read it.
                    info.pendingValue = json.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rejections and parse failures both reach this; after a parse failure the handler
            // shows whatever pendingValue held before.
            info.handler.sendEmptyMessage(2);
        }
    }
}
