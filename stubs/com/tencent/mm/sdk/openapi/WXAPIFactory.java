// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: requests go back to the app's wxapi entry activities; pay answers unpaid (-2) unless a test calls setPaid(true).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String TRANSACTION = "_wxapi_baseresp_transaction";
	private static volatile boolean paid;

	/** For tests only: whether the next WeChat payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				// Returns true without looking for a WeChat client, while the SDK returns false
				// when WeChat is not installed.
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				String entry;
				int errCode;
				if (req instanceof PayReq) {
					entry = ".wxapi.WXPayEntryActivity";
					// The result comes only from the test flag; nothing in the PayReq, such as its
					// sign or prepayId, is checked, unlike a real WeChat payment.
					errCode = paid ? 0 : -2;
				} else if (req instanceof SendMessageToWX.Req) {
					entry = ".wxapi.WXEntryActivity";
					errCode = 0;
				} else {
					return false;
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + entry);
				intent.putExtra(ERR_CODE, errCode);
				intent.putExtra(TRANSACTION, req.transaction);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
