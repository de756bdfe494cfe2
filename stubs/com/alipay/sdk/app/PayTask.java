// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: answers unpaid unless a test calls setPaid(true); a paid order is reported to the order info's notify_url, as Alipay's server does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean paid;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/**
	 * The activity is ignored; the real PayTask opens Alipay's pay screen over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocking, like the real one; call it off the main thread. */
	public String pay(String orderInfo) {
		if (paid) {
			notifyMerchant(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	private static void notifyMerchant(String orderInfo) {
		Matcher url = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
		Matcher no = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
		if (!url.find() || !no.find()) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url.group(1)).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.getOutputStream().write(("out_trade_no=" + URLEncoder.encode(no.group(1), "UTF-8") + "&trade_status=TRADE_SUCCESS")
					.getBytes(StandardCharsets.UTF_8));
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			// the merchant's server missed the notify; the payment itself stands
		}
	}
}
