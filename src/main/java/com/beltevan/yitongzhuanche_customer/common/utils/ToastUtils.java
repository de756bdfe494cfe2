/*
 * Shows short toasts through ToastUtil using the application context, so callers need no Activity
 * and can call from any thread.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.AppContext;

/**
 * Short toasts from any thread; shown on the main looper.
 */
public class ToastUtils {

	public static void showMessage(final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShortToast(AppContext.getInstance(), msg);
			}
		});
	}

	public static void showMessage(final int resId) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShortToast(AppContext.getInstance(), resId);
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// On the main thread the toast runs at once, in order with the surrounding code; on other
		// threads it is queued on the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			// Each call makes a new Handler on the main looper just to post this one task.
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
