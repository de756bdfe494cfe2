// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: no share screen; show() completes the share and reports onComplete on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setTitle(String v) {
	}

	public void setTitleUrl(String v) {
	}

	public void setText(String v) {
	}

	public void setImageUrl(String v) {
	}

	public void setUrl(String v) {
	}

	public void setComment(String v) {
	}

	public void setSite(String v) {
	}

	public void setSiteUrl(String v) {
	}

	public void setVenueName(String v) {
	}

	public void setVenueDescription(String v) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike ShareSDK's share screen, this stub shows nothing and always reports onComplete with
	 * an empty map, or nothing at all without a callback.
	 */
	public void show(Context context) {
		if (callback == null) {
			return;
		}
		final Platform p = new Platform();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(p, Platform.ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
