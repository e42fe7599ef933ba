/*
 * Formats the current moment as 24-hour local time, e.g. 09:05, with a fresh formatter on each
 * call.
 */
package com.ku0571.hdhx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static String getCurrentTime() {
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return simpleDateFormat.format(date);
	}
}
