/*
 * Mutable bean of String payment fields with no validation. Every value, including total_fee, is
 * kept as text exactly as set, and any field may be null until its setter runs.
 */
package com.beltevan.yitongzhuanche_customer.pay;

/**
 * 支付宝支付信息 (payalipay/do_encrypt)
 */
public class PayInfo {

	private String prestr;
	private String sign;
	private String partner;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String body;
	/**
	 * The amount is held as a String and is not parsed or formatted here.
	 */
	private String total_fee;
	private String notify_url;

	public String getPrestr() {
		return prestr;
	}

	public void setPrestr(String prestr) {
		this.prestr = prestr;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
