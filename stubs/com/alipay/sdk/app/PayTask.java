// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: answers unpaid unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public PayTask(Activity activity) {
	}

	/** Blocking, like the real one; call it off the main thread. */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
