/*
 * Unwraps the server's JSON reply for one request and routes it to the caller's listener. Status
 * code 0 passes the data string and the type tag to onSuccess; code 10001 calls finishAllActivity,
 * toasts the server message, deletes the stored user info and opens LoginActivity; any other code
 * calls onFail, the optional error listener, and a message toast when tip is set. A network
 * failure calls onFail and toasts the net_bad text.
 */
package com.beltevan.yitongzhuanche_customer.http;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.LoginActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpCallbackUtil extends RequestCallBack<String> {
	
	private IHttpCallSuccessed callSuccessed;
	private IHttpCallError error;
	/**
	 * Echoed back to onSuccess and onError so one listener can tell several requests apart.
	 */
	private int type = 0;
	/**
	 * Only the third constructor can set this false; it silences server-message toasts but not the
	 * net_bad toast in onFailure.
	 */
	private boolean tip;
	
	public HttpCallbackUtil(IHttpCallSuccessed callSuccessed, int type) {
		this.callSuccessed = callSuccessed;
		this.type = type;
		this.tip = true;
	}
	
	public HttpCallbackUtil(IHttpCallSuccessed callSuccessed,IHttpCallError error, int type) {
		this.callSuccessed = callSuccessed;
		this.error = error;
		this.type = type;
		this.tip = true;
	}
	
	public HttpCallbackUtil(IHttpCallSuccessed callSuccessed, int type, boolean tip) {
		this.callSuccessed = callSuccessed;
		this.type = type;
		this.tip = tip;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) { 
		callSuccessed.onFail();
		ToastUtil.showShortToast(AppContext.getInstance().getApplicationContext(), AppContext.getInstance().getApplicationContext().getString(R.string.net_bad));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) { 
		System.out.println("Result:"+ responseInfo.result);
		JSONObject obj = JSON.parseObject(responseInfo.result);
		if(obj.getJSONObject("status").getInteger("code")== 0){
			System.out.println("Data:"+ obj.getString("data"));
			callSuccessed.onSuccess(obj.getString("data"), type);
		}else if(10001 == obj.getJSONObject("status").getInteger("code")){
			//登录失效：退出并跳转到登录页
			ActivityStack.getInstance().finishAllActivity();
			ToastUtil.showShortToast(AppContext.getInstance(), obj.getJSONObject("status").getString("msg"));
			LocalParameter.getInstance().deleteUserInfo();
			Intent i = new Intent(AppContext.getInstance(), LoginActivity.class);
			// Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK on
			// Android.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.getInstance().startActivity(i);
		}else{
			callSuccessed.onFail();
			if(error != null){
				error.onError(type);
			}
			if(tip){
				ToastUtil.showShortToast(AppContext.getInstance().getApplicationContext(), obj.getJSONObject("status").getString("msg"));
			}
		}
	}
}
