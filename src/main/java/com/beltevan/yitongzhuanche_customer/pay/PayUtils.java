/*
 * Builds the quoted key=value strings for a mobile payment request: getOrderInfo joins the order
 * fields from a PayInfo with fixed service, charset and timeout pairs, and getPayInfo adds the
 * URL-encoded signature and the sign type to a string the PayInfo already holds.
 */
package com.beltevan.yitongzhuanche_customer.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayUtils {
	
	/**
	 * 签名包含内容
	 * @param payInfo
	 */
	public static String getPayInfo(PayInfo payInfo) {
		
		String orderInfo = payInfo.getPrestr();
		// Single quotes in the prepared string become double quotes, so its values match the
		// "value" quoting used for sign.
		orderInfo = orderInfo.replaceAll("\'", "\"");
	
		String sign = payInfo.getSign();
		try {
			// Only the signature is URL-encoded; if encoding fails, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 仅需对sign 做URL编码
		 */
		return orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
	}

	/**
	 * create the order info. 创建订单信息
	 * 订单号、商品名、商品描述、订单金额
	 */
	public static String getOrderInfo(PayInfo payInfo) {
		// Each value is wrapped in double quotes and the pairs are joined by &. For example,
		// partner="p"&seller_id="s".
		String orderInfo = "partner=" + "\"" + payInfo.getPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + payInfo.getSeller_id() + "\"";
		orderInfo += "&out_trade_no=" + "\"" + payInfo.getOut_trade_no() + "\"";
		orderInfo += "&subject=" + "\"" + payInfo.getSubject() + "\"";
		orderInfo += "&body=" + "\"" + payInfo.getBody() + "\"";
		orderInfo += "&total_fee=" + "\"" + payInfo.getTotal_fee() + "\"";
		orderInfo += "&notify_url=" + "\"" + payInfo.getNotify_url() + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
