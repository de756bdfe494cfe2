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
import java.util.function.BiConsumer;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	/** xUtils caches GET answers only; this stand-in caches nothing, so there is nothing to expire. */
	public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		fetchAsync("HttpUtils", method, url, params, (data, error) -> {
			if (error == null) {
				callBack.onSuccess(new ResponseInfo<T>((T) new String(data, StandardCharsets.UTF_8)));
			} else {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	/** Runs fetch on a worker thread of the given name, then done with its bytes or its error on the main looper. */
	static void fetchAsync(String thread, HttpRequest.HttpMethod method, String url, RequestParams params, BiConsumer<byte[], HttpException> done) {
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				byte[] data = fetch(method, url, params);
				handler.post(() -> done.accept(data, null));
			} catch (HttpException e) {
				handler.post(() -> done.accept(null, e));
			}
		}, thread).start();
	}

	/** Blocking request; an HTTP status of 300 or more, or an IO error, throws. */
	private static byte[] fetch(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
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
