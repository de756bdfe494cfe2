/*
 * Brings the app forward when a notification broadcast arrives. If no activities are tracked, it
 * starts the splash screen. Otherwise it reopens MainActivity, but only when LocalParameter's
 * getAtivityOn flag is false.
 */
package com.beltevan.yitongzhuanche_customer.rec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;

/**
 * @ClassName: CustNotificationReceiver 
 * @Description: 客户端 通知（广播）接盒器
 */
public class CustNotificationReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		if ((ActivityStack.getInstance().getActivityStack() == null)
				|| (ActivityStack.getInstance().getActivityStack().size() == 0)) {
			Intent mainIntent = new Intent(context, SplashActivity.class);
			// The receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
			return;
		}
		 if (!LocalParameter.getInstance().getAtivityOn()) {
			Intent main = new Intent(context, MainActivity.class);
			// CLEAR_TOP closes the activities above an existing MainActivity in the task instead
			// of stacking a new copy on them.
			main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(main);
		 }
	}

}
