/*
 * Started service that, on its first start command, spawns a thread to download the "url" extra
 * into update.apk. On success it opens the system installer; on failure it shows a toast. It then
 * clears the downloading flag and stops itself. The flag is volatile because the worker thread
 * writes it and the main thread reads it.
 */
package com.beltevan.yitongzhuanche_customer.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK(extra "url")后交给系统安装，下载中再次启动将被忽略
 */
public class UpdateService extends Service {

	private volatile boolean downloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Start commands that arrive during a download, or with a null intent, do nothing.
		// START_NOT_STICKY stops the system from restarting the service after it is killed.
		if (!downloading && intent != null) {
			downloading = true;
			final String url = intent.getStringExtra("url");
			ToastUtils.showMessage("正在下载新版本...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					File apk = download(url);
					if (apk != null) {
						install(apk);
					} else {
						ToastUtils.showMessage("下载失败!");
					}
					downloading = false;
					stopSelf();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private File download(String url) {
		// External cache is preferred, with internal cache as the fallback. The fixed file name
		// means each download overwrites the previous one.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		File apk = new File(dir, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200, or any exception below, makes download return null,
				// which leads to the "download failed" toast.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(apk);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
		return apk;
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file Uri is given the APK MIME type so the package installer handles it.
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context.
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
