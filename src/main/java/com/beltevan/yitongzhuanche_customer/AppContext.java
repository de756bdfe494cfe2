/*
 * Application object that publishes itself as a static instance and creates the temp and picture
 * directories at start. It also lazily creates the shared database and bitmap helpers on first
 * request.
 */
package com.beltevan.yitongzhuanche_customer;

import android.app.Application;

import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;

import java.io.File;

public class AppContext extends Application {

	private static AppContext instance;
	private DbUtils dbUtils;
	private BitmapUtils bitmapUtils;

	public static AppContext getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new File(Config.TEMP_FILE_PATH).mkdirs();
		new File(Config.IMG_FILE_PATH).mkdirs();
	}

	/**
	 * synchronized so that concurrent first calls create only one helper; the same holds for
	 * getBitmapUtils.
	 */
	public synchronized DbUtils getDbUtils() {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(this);
		}
		return dbUtils;
	}

	public synchronized BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
		}
		return bitmapUtils;
	}

	public void exitApp() {
		ActivityStack.getInstance().finishAllActivity();
		// The activities are finished before the process is killed; nothing after this call runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
