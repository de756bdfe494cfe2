/*
 * Static helpers that build a Toast from either a text string or a string resource id and show it
 * at once, with short or long display time chosen by the method name.
 */
package com.base.library.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工具
 *
 */
public class ToastUtil {

    public static void showShortToast(Context context,String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    
    public static void showShortToast(Context context,int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context,String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
    
    public static void showLongToast(Context context,int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
