/*
 * Wraps a WeChat payment request. The constructor copies the signed fields from a server JSON
 * object, registers the app id and fills a PayReq once. sendPayReq then hands that prepared
 * request to the WeChat API. Fields are read by exact key, so a missing key leaves the matching
 * field null.
 */
package com.beltevan.yitongzhuanche_customer.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPayService {

	PayReq req;
	IWXAPI msgApi;
	
	private String prepay_id;
	private String partnerid;
	private String nonceStr;
	private String app_id;
	private String packageValue;
	private String timestamp;
	private String sign;
	private String totalPay;
	
	public WxPayService(JSONObject obj,  Context context) {
		this.msgApi = WXAPIFactory.createWXAPI(context, null);
		req = new PayReq();
		this.prepay_id = obj.getString("prepayid");
		this.partnerid = obj.getString("partnerid");
		this.nonceStr = obj.getString("noncestr");
		this.app_id = obj.getString("appid");
		this.packageValue = obj.getString("package");
		this.timestamp = obj.getString("timestamp");
		this.totalPay = obj.getString("total_fee");
		this.sign = obj.getString("sign");
		// The app id is registered before the request is built, and sendPayReq registers it again
		// before each send.
		msgApi.registerApp(app_id);
		genPayReq();
	}

	/**
	 * The values go into req unchanged, so the signature still matches the fields it was computed
	 * over.
	 */
	private void genPayReq() {
		req.appId = app_id;
		req.partnerId = partnerid;
		req.prepayId = prepay_id;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timestamp;
		req.sign = sign;
	}

	public void sendPayReq() {
		msgApi.registerApp(app_id);
		msgApi.sendReq(req);
	}

}
