package com.beltevan.yitongzhuanche_customer;

import android.os.Environment;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;

/**
 * Settings sent by the server as global_conf: "heart_interval" (seconds) and "server_time"
 * (epoch seconds).
 */
public class Config {

	public static String TEMP_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yitong/temp/";
	public static String IMG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yitong/pics/";

	private static final int DEFAULT_HEART_INTERVAL = 30;
	private static Config instance;
	private final AppContext owner = AppContext.getInstance();

	private int heartInterval = DEFAULT_HEART_INTERVAL;
	private long serverTime;
	private long serverTimeElapsed;

	private Config() {
	}

	/**
	 * One per Application, so a new process (or test) starts clean.
	 */
	public static synchronized Config getInstance() {
		if (instance == null || instance.owner != AppContext.getInstance()) {
			instance = new Config();
		}
		return instance;
	}

	public void parseSettingFromJSON(JSONObject globalConf) {
		if (globalConf == null) {
			return;
		}
		// fastjson gives 0 for a missing key; missing or non-positive values keep the previous
		// setting.
		int interval = globalConf.getIntValue("heart_interval");
		if (interval > 0) {
			heartInterval = interval;
		}
		long time = globalConf.getLongValue("server_time");
		if (time > 0) {
			serverTime = time;
			// elapsedRealtime keeps counting through sleep and ignores changes to the device
			// clock.
			serverTimeElapsed = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Heartbeat and location interval in seconds.
	 */
	public int getHeartInterval() {
		return heartInterval;
	}

	/**
	 * Now in server epoch seconds; the device clock until the server has sent its time.
	 */
	public long getCurrentServerTime() {
		if (serverTime <= 0) {
			return TimeUtils.getCurrentTime();
		}
		// Adds the whole seconds since the time arrived, e.g. server_time 1000 received at 5,000
		// ms and read at 17,345 ms gives 1000 + 12 = 1012.
		return serverTime + (SystemClock.elapsedRealtime() - serverTimeElapsed) / 1000;
	}
}
