/*
 * Places a phone call either by asking the server to connect the device's number to the callee or
 * by starting the system call intent, chosen by a mode kept in the shared instance. callType
 * starts at 0, so setCallType(1) must run before call for server-connected calls. Both paths
 * report through OnCallListener.
 */
package com.beltevan.yitongzhuanche_customer.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;

/**
 * 拨打电话者
 */
public class CallService {

    private CallService() {
    }

    private static CallService instance;
    private Context context;
    private int callType;

    public static CallService getInstance() {
        if (instance == null) {
            instance = new CallService();
        }
        return instance;
    }

    //1为间接拨打,其他为直接拨打
    public void setCallType(int type) {
        this.callType = type;
    }

    public void call(final String called, Context context, final OnCallListener listener) {
        // The device number is read on both paths but used only by the indirect one.
        String callingNumber = SystemUtils.getPHONENUM(context);
        if (callType == 1) {
            callIndirect(callingNumber, called, listener);
        } else {
            callDirect(called, context, listener);
        }
    }

    //间接拨打
    public void callIndirect(final String calling, final String called, final OnCallListener listener) {
        APIService.getInstance().call(calling, called, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                listener.success();
            }

            @Override
            public void onFail(String info) {
                listener.failure(info);
            }
        });
    }

    //直接拨打
    public void callDirect(String called, Context context, final OnCallListener listener) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:" + called));
        context.startActivity(intent);
        // success fires once the intent starts, not when the call connects; ACTION_CALL needs the
        // CALL_PHONE permission.
        listener.success();
    }

    public interface OnCallListener {
        void success();

        void failure(String info);
    }
}
