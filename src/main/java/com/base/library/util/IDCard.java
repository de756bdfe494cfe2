/*
 * Checks an ID number in stages: length, digits, birth date, area code and, for 18-digit numbers,
 * the check character. It returns "YES", or else the message for the first stage that fails.
 */
package com.base.library.util;

import java.util.Calendar;

/**
 * 身份证号码校验（15 位或 18 位）
 */
public class IDCard {
	private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 有效时为 "YES"，否则为错误说明
	 */
	public static String IDCardValidate(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应为15位或18位";
		}
		// 15 位号码补成 18 位的前 17 位
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d{17}")) {
			return "身份证号码15位应全为数字，18位除最后一位外应全为数字";
		}
		int year = Integer.parseInt(body.substring(6, 10));
		int month = Integer.parseInt(body.substring(10, 12));
		int day = Integer.parseInt(body.substring(12, 14));
		Calendar now = Calendar.getInstance();
		if (year < 1900 || year > now.get(Calendar.YEAR)) {
			return "身份证出生年份无效";
		}
		if (month < 1 || month > 12) {
			return "身份证出生月份无效";
		}
		Calendar birth = Calendar.getInstance();
		birth.clear();
		// Calendar months are zero-based. clear() drops the time-of-day fields, so the later
		// after(now) comparison works on the date alone.
		birth.set(year, month - 1, 1);
		// getActualMaximum accounts for leap years, so day 29 passes for February 2000 but not for
		// February 1900.
		if (day < 1 || day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return "身份证出生日期无效";
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		if (birth.after(now)) {
			return "身份证出生日期不能晚于今天";
		}
		// The commas around the two digits force a match against a whole list entry, so a code can
		// never match across two neighbouring entries.
		if (!AREAS.contains("," + body.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// Each of the 17 digits is multiplied by its weight, and the sum mod 11 indexes
			// CHECK_CODES. A remainder of 2 gives 'X', and upper-casing lets a lowercase x pass.
			if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
				return "身份证校验码错误，不是合法的身份证号码";
			}
		}
		return "YES";
	}
}
