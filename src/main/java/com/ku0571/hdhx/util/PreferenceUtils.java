/*
 * Thin wrappers that read and write single string or boolean values in a named private
 * SharedPreferences file, opening the file afresh on every call. Missing keys read as "" or false,
 * so they can't be told apart from a stored empty string or false.
 */
package com.ku0571.hdhx.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static String getPreference(Context context, String prefFileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	public static void putPreference(Context context, String prefFileName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously and its success result is discarded.
		editor.commit();
	}

	public static void putBooleanPreference(Context context, String prefFileName, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBooleanPreference(Context context, String prefFileName, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}
}
