// Stand-in for the QQ SDK's com.tencent.tauth.Tencent: no QQ client; a share completes at once, reported on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// Unlike the QQ SDK, no QQ client opens: params are ignored and the share always succeeds.
		complete(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	/** Delivers a result the QQ client sent back (request codes 10103 QQ, 10104 QZone). */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if ((requestCode != 10103 && requestCode != 10104) || listener == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
		} else {
			listener.onCancel();
		}
		return true;
	}

	private static void complete(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onActivityResultData(10103, Activity.RESULT_OK, null, listener);
			}
		});
	}
}
