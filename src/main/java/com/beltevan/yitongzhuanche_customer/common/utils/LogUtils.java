/*
 * Thin wrappers over android.util.Log with a fixed default tag.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "yitongzhuanche";

	public static void e(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
