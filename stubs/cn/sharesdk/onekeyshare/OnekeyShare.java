// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: no share screen; show() completes the share and reports onComplete on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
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
		params.put("title", v);
	}

	public void setTitleUrl(String v) {
		params.put("titleUrl", v);
	}

	public void setText(String v) {
		params.put("text", v);
	}

	public void setImageUrl(String v) {
		params.put("imageUrl", v);
	}

	public void setUrl(String v) {
		params.put("url", v);
	}

	public void setComment(String v) {
		params.put("comment", v);
	}

	public void setSite(String v) {
		params.put("site", v);
	}

	public void setSiteUrl(String v) {
		params.put("siteUrl", v);
	}

	public void setVenueName(String v) {
		params.put("venueName", v);
	}

	public void setVenueDescription(String v) {
		params.put("venueDescription", v);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback == null) {
			return;
		}
		final Platform p = new Platform();
		final HashMap<String, Object> res = new HashMap<String, Object>(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onComplete(p, Platform.ACTION_SHARE, res);
			}
		});
	}
}
