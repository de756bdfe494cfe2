/*
 * Runs the same WeChat result flow as its parent, adding a layout and broadcasting under a
 * separate payment action.
 */
package com.beltevan.yitongzhuanche_customer.wxapi;

import android.os.Bundle;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * 微信支付结果: 以广播转给支付页面
 */
public class WXPayEntryActivity extends WXEntryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay);
	}

	@Override
	protected String getResponseAction() {
		return "com.yitongzhuanche.WECHAT_PAY_RESPONSE_ACTION";
	}
}
