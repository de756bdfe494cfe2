/*
 * Receives a result from the WeChat SDK, rebroadcasts its errCode as the "resp_code" extra under
 * the action from getResponseAction, and closes. When handleIntent does not accept the intent, the
 * activity closes without broadcasting.
 */
package com.beltevan.yitongzhuanche_customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享结果: 以广播转给分享页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(getResponseAction());
		intent.putExtra("resp_code", resp.errCode);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Subclasses override this to send the same result under another action.
	 */
	protected String getResponseAction() {
		return "com.yitongzhuanche.WECHAT_SHARE_RESPONSE_ACTION";
	}
}
