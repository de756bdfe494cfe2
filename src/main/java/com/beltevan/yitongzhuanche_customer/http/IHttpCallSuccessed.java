/*
 * Result callback: onSuccess gets the reply text and an int type, onFail takes nothing.
 */
package com.beltevan.yitongzhuanche_customer.http;

public interface  IHttpCallSuccessed {
    void onSuccess(String result, int type);
    void onFail();
}
