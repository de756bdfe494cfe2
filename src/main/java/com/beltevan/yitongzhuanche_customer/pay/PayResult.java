/*
 * Extracts two values from a raw "key={...};key={...}" payment result string. Each value is taken
 * from just after "key={" up to the next "};", or up to the last "}" when no "};" follows.
 */
package com.beltevan.yitongzhuanche_customer.pay;

/**
 * 支付宝返回结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String content, String key) {
		if (content == null) {
			return null;
		}
		// Example: in "resultStatus={ok};memo={};result={x}", key "result" matches at "result={"
		// and not inside "resultStatus={". There is no "};" after it, so the last "}" ends the
		// value, giving "x". An absent key gives null.
		int start = content.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = content.indexOf("};", start);
		return content.substring(start, end < 0 ? content.lastIndexOf("}") : end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
