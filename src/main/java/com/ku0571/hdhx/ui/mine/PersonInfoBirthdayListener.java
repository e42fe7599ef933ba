/*
 * Confirm handler for the birthday date picker. It rejects a date after today; otherwise it closes
 * the dialog and sends the date as "yyyy-MM-dd", but only when that differs from the stored
 * birthday.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.ku0571.hdhx.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PersonInfoBirthdayListener extends Object implements View.OnClickListener {
    final PersonInfo info;
    final DatePicker picker;

    PersonInfoBirthdayListener(PersonInfo info0, DatePicker picker0) {
        info = info0;
        picker = picker0;
    }

    @Override
    public void onClick(View v) {
        // Both times come from the same Calendar set to midnight, and set leaves the millisecond
        // field as it was. The comparison is therefore by whole day, and picking today is
        // accepted.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long now = cal.getTimeInMillis();
        cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);

        if (now < cal.getTimeInMillis())
            Toast.makeText(info, "所选日期不能比当前日期大哦", Toast.LENGTH_SHORT).show();
        else {
            info.dialog.dismiss();

            Date sd = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String birthday = sdf.format(sd);

            // An unchanged date closes the dialog but sends no update request.
            if (!birthday.equals(PreferenceUtils.getPreference(info,
                    "user", "birthday")))
                info.updateUserField("birthday", birthday);
        }
    }
}
