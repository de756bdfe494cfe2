// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** 0 ok, -1 failed, -2 cancelled */
	public int errCode;
	public String transaction;
}
