// Stand-in for xUtils 2 com.lidroid.xutils.HttpUtils: real HTTP through HttpURLConnection on a worker thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	/** xUtils caches GET answers only; this stand-in caches nothing, so there is nothing to expire. */
	public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
		return this;
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				HttpException error = null;
				try {
					result = new String(fetch(method, url, params), StandardCharsets.UTF_8);
				} catch (HttpException e) {
					error = e;
				}
				final String body = result;
				final HttpException failure = error;
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		}, "HttpUtils").start();
	}

	/** Blocking request; an HTTP status of 300 or more, or an IO error, throws. */
	static byte[] fetch(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection http = (HttpURLConnection) conn;
				http.setRequestMethod(method.name());
				if (method == HttpRequest.HttpMethod.POST) {
					(params != null ? params : new RequestParams()).writeTo(http);
				}
				if (http.getResponseCode() >= 300) {
					throw new HttpException(http.getResponseCode() + " " + http.getResponseMessage());
				}
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}
}
