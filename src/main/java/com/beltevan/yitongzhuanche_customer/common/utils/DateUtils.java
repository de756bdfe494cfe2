/*
 * Converts between date strings, Date objects and Unix timestamps in seconds, and defaults to the
 * pattern yyyy-MM-dd when none is given.
 */
package com.beltevan.yitongzhuanche_customer.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Returns null instead of throwing when the text does not match the pattern.
	 */
	public static Date parseDate(String time, String patttern) {
		Date date = null;
		try {
			if (patttern == null) {
				patttern = "yyyy-MM-dd";
			}
			SimpleDateFormat sf = new SimpleDateFormat(patttern);
			date = sf.parse(time);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}
	
	public static String parseDate(Long timestamp, String patttern) {
		// The timestamp is in seconds, so it is scaled to milliseconds: 86400 becomes 86400000,
		// one day after the epoch, rendered in the device's default time zone.
		Date d = new Date(timestamp * 1000);
		if (patttern == null) {
			patttern = "yyyy-MM-dd";
		}
		SimpleDateFormat sf = new SimpleDateFormat(patttern);
		return sf.format(d);
	}
	public static Date parseString(String time, String formate) {
		Date date = new Date();
		return date;
	}
}
