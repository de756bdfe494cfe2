// Stand-in for xUtils 2 com.lidroid.xutils.BitmapUtils: real GET on a worker thread, decoded and handed over on the main thread (no cache).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.client.HttpRequest;

public class BitmapUtils {

	private final Context context;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** Sets the loaded image into the view, or the load-failed image. */
	public void display(ImageView container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (TextUtils.isEmpty(uri)) {
			failed(container, uri, callBack);
			return;
		}
		// Each call fetches anew: unlike xUtils, nothing is cached in memory or on disk and no
		// loading image is shown meanwhile.
		HttpUtils.fetchAsync("BitmapUtils", HttpRequest.HttpMethod.GET, uri, null, (data, error) -> {
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				failed(container, uri, callBack);
			} else if (callBack != null) {
				callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
			} else {
				((ImageView) container).setImageBitmap(bitmap);
			}
		});
	}

	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		Drawable drawable = loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, drawable);
		} else if (drawable != null) {
			((ImageView) container).setImageDrawable(drawable);
		}
	}
}
