/*
 * Static queries over Android system services: hiding the keyboard, screen-lock and foreground
 * state, package lookups, storage state, the version name and the phone number. Each call fetches
 * the service it needs from the context it is given.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;

import java.util.List;

public class SystemUtils {

	/**
	 * True when the focused view is an EditText and the touch falls outside it.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] l = new int[2];
			// The location is relative to the window, so the event's coordinates must be
			// window-relative too, as they are in an Activity's dispatchTouchEvent.
			v.getLocationInWindow(l);
			float x = event.getX(), y = event.getY();
			// Strict comparisons count a touch exactly on an edge as outside.
			return !(x > l[0] && x < l[0] + v.getWidth() && y > l[1] && y < l[1] + v.getHeight());
		}
		return false;
	}

	public static void hideSoftInput(IBinder token, Context context) {
		// A null token does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * True while the screen is off or behind the keyguard.
	 */
	public static boolean isScreenLocked(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// isInteractive is false while the screen is off, and isKeyguardLocked covers a lit lock
		// screen.
		return !pm.isInteractive() || km.isKeyguardLocked();
	}

	/**
	 * True when the app's process runs in the foreground.
	 */
	public static boolean isActivityRunningForward(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Compares the process name with the package name, so only the process named after
				// the package counts, and the first match decides.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// No process list, or no matching process, counts as not in the foreground.
		return false;
	}

	/**
	 * True when screens of this process are open.
	 */
	public static boolean isAppAlive(Context context) {
		// The context is not used; the answer comes from ActivityStack's list.
		return !ActivityStack.getInstance().getActivityStack().isEmpty();
	}

	public static boolean isAPPInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks only for basic info; a missing package throws NameNotFoundException,
			// which is read as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasSdcard(Context context) {
		// The context is not used; only the MEDIA_MOUNTED state counts, so read-only storage gives
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Gives an empty string if the app's own package cannot be found.
			return "";
		}
	}

	/**
	 * The SIM's own number; null when unknown or not permitted.
	 */
	public static String getPHONENUM(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty string when the SIM does not store the
			// number.
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}
}
