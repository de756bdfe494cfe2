/*
 * Error callback taking an int code; ccaddress passes one to HttpCallbackUtil.
 */
package com.beltevan.yitongzhuanche_customer.http;

public interface IHttpCallError {
    void onError(int code);
}
