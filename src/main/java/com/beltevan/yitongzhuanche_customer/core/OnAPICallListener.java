/*
 * Receives either the data text of a successful request or a reason text for a failure.
 */
package com.beltevan.yitongzhuanche_customer.core;

/**
 *ajax请求回调接口
 */
public interface OnAPICallListener {
	
	void onSuccess(String data);
	void onFail(String reason);
}
