package com.beltevan.yitongzhuanche_customer.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * Formats a Unix timestamp given in seconds, a Date, or the current moment, using the device's
	 * default time zone and yyyy-MM-dd HH:mm when no pattern is given.
	 */
	public static String parseTime(Long timestamp, String patttern) {
		Date d = new Date(timestamp * 1000);
		if (patttern == null) {
			patttern = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat sf = new SimpleDateFormat(patttern);
		return sf.format(d);
	}

	public static String parseTime(Date date, String patter) {
		if (patter == null) {
			patter = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat sf = new SimpleDateFormat(patter);
		return sf.format(date);
	}

	public static long getCurrentTime() {
		Date date = new Date();
		// Integer division drops the milliseconds, so 1500 ms becomes 1, the same seconds unit
		// that parseTime(Long, ...) multiplies back by 1000.
		long timestamp = date.getTime() / 1000;
		return timestamp;
	}

	public static String getCurrentTime(String patterned) {
		Date d = new Date();
		if (patterned == null) {
			patterned = "yyyy-MM-dd HH:mm";
		}
		SimpleDateFormat sf = new SimpleDateFormat(patterned);
		return sf.format(d);
	}

}
