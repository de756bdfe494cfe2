/*
 * Turns the raw text of an xUtils HTTP response into one call on an OnAPICallListener. A transport
 * failure and an unparsable body each map to a fixed message for onFail. Otherwise status.code
 * picks the path: 200 hands the data string to onSuccess, 300 shows a logout dialog and calls
 * neither listener method, and any other code forwards status.msg to onFail.
 */
package com.beltevan.yitongzhuanche_customer.core;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 实现ajax请求回调的工具类
 * 统一处理：
 * 1.网络异常
 * 2.返回数据解析
 * 3.登录失效（状态码300）时退出登录
 */
public class HttpCallBackUtils  extends RequestCallBack<String> {

	public static final String TAG = HttpCallBackUtils.class.getName();
	private OnAPICallListener apiCallListener;
	/**
	 * Shared by every callback instance, so while one logout dialog is open, further 300 responses
	 * show no second one; confirm sets it back to null so a later 300 can show a new dialog.
	 */
	public static AlertDialog logoutDialog = null;
	
	public HttpCallBackUtils(OnAPICallListener apiCallListener) {
		this.apiCallListener = apiCallListener;
	}
	
	public void onFailure(HttpException arg0, String arg1) {
		if (apiCallListener != null) {
			apiCallListener.onFail("网络故障,请检查网络是否开启!");
		}
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			JSONObject jsonData = JSON.parseObject(arg0.result);
			// A body without status or without status.code throws here and ends in the catch
			// below, which reports the fixed data-error message.
			int code = jsonData.getJSONObject("status").getInteger("code");
			switch (code) {
			case 200:
				// The data value is passed on as unparsed text, and is null when the key is
				// absent.
				String data = jsonData.getString("data");
				if (apiCallListener != null) {
					apiCallListener.onSuccess(data);
				}
				break;
			case 300:
				logout();
				break;
			default:
				if (apiCallListener != null) {
					apiCallListener.onFail(jsonData.getJSONObject("status").getString("msg"));
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			if (apiCallListener != null) {
				apiCallListener.onFail("服务器返回数据异常!");
			}
		}
	}
	
	private void logout() {
		if(logoutDialog == null){
			// The top activity hosts the dialog and stays on the stack, so finishAllActivity closes it too.
			final Activity activity = ActivityStack.getInstance().getActivityStack().peek();
			logoutDialog = new AlertDialog(activity, "该账号在其他地方登陆!", "确定", new AlertDialog.OnDialogClickListener() {
				
				public void confirm() {
					AppParameters.getInstance().delUserInfo();
					ActivityStack.getInstance().finishAllActivity();
					Intent i = new Intent(activity, LoginActivity.class);
					activity.startActivity(i);
					activity.finish();
					logoutDialog = null;
				}
				
				public void cancel() {}
			});
			logoutDialog.show();
		}
	}
}
