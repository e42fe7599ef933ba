/*
 * Handles the reply to a PersonInfo field update. It holds the field type and value that were
 * sent, so on success it stores and shows those rather than anything from the reply's data.
 */
package com.ku0571.hdhx.ui.mine;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.PreferenceUtils;
import com.ku0571.hdhx.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

class PersonInfoUpdateListener extends Object implements Response.Listener<String> {
    final PersonInfo info;
    /**
     * Any type other than "sex" is handled as a birthday in "yyyy-MM-dd" form.
     */
    final String type;
    final String value;

    PersonInfoUpdateListener(PersonInfo info0, String type0, String value0) {
        info = info0;
        type = type0;
        value = value0;
    }

    public void parseResponse(String response) {
        // The loading dialog closes before parsing, so it goes away even when the reply is
        // malformed.
        LoadingDialog.dismiss();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 1) {
                if (type.equals("sex")) {
                    // "1" shows the male label and any other value the female label; the
                    // preference keeps the raw value.
                    if (value.equals("1"))
                        info.sexText.setText("男");
                    else
                        info.sexText.setText("女");
                    PreferenceUtils.putPreference(info, "user", "sex", value);
                    ToastUtils.showToast("修改成功");
                } else {
                    PreferenceUtils.putPreference(info, "user", "birthday", value);
                    // The birthday is saved before it is parsed, so an unparsable value is still
                    // stored and only the age text is skipped.
                    try {
                        Date sd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(value);

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sd);
                        // Age is the difference of calendar years alone. A birth year thirty years
                        // back gives 30 whether or not the birthday has come yet this year.
                        long birthTime = cal.get(Calendar.YEAR);
                        cal.setTimeInMillis(System.currentTimeMillis());
                        long nowTime = cal.get(Calendar.YEAR);

                        int age = (int)(nowTime - birthTime);
                        info.ageText.setText(String.valueOf(age));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showToast("修改成功");
                }
            } else {
                // Failures show the server message; code "-1" also blanks the stored token.
                if (json.getString("code").equals("-1"))
                    PreferenceUtils.putPreference(KuLifeApplication.getInstance(),
                            "user", "token", "");
                ToastUtils.showToast(json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) { parseResponse(response); }
}
