/*
 * Stores and reads string, boolean and long values in a single private SharedPreferences file,
 * opened through the AppContext singleton on every call. Each save method writes through an Editor
 * with commit, so the value is on disk when the method returns. Each getter returns the caller's
 * default when the key is absent.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.beltevan.yitongzhuanche_customer.AppContext;

public class PreferencesUtils {
	/**
	 * Every method opens this same file name, so any key written by one method is visible to every
	 * other method.
	 */
	public final static String PREFERENCES_FILE_NAME = "yitongzhuanche_customer";

	public static void saveStringToPreferences(String key, String data) {

		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, data);
		// commit writes synchronously on the calling thread, and its boolean result is discarded
		// here.
		editor.commit();
	}

	public static String getStringFromPreferences(String key, String defaultValue) {
		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type,
		// for example a boolean saved under the same key.
		return sp.getString(key, defaultValue);
	}
	
	public static void saveBooleanToPreferences(String key, boolean isShow) {

		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(key, isShow);
		editor.commit();
	}
	public static boolean getBooleanFromPreferences(String key,
			boolean defaultValue) {
		
		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
		
	}
	public static long getLongFromPreferences(String key,
			long defaultValue) {
		
		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		// Pairs with saveLongFromPreferences; a key saved with saveStringToPreferences can't be
		// read back here.
		return sp.getLong(key, defaultValue);
		
	}
	public static void saveLongFromPreferences(String key, long data) {
		
		SharedPreferences sp = AppContext.getInstance().getSharedPreferences(
				PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong(key, data);
		editor.commit();
	}
}
