/*
 * Handles the tap on a notification posted by MyPushReceiver, whose PendingIntent targets this
 * receiver. If the app process is alive, it picks a target screen from the bundle's action and
 * status_controll. It then starts MainActivity with that screen on top, after calling
 * finishAllExcept for MainActivity. If the process is not alive, it forwards all extras to
 * SplashActivity instead.
 */
package com.beltevan.yitongzhuanche_customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderTrackActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyCouponsActivity;

public class MyNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//app是否存活 
		if (SystemUtils.isAppAlive(context))
		{
			Intent subIntent = null;
			// These extras come from MyPushReceiver.sendNotification: message and action always,
			// plus order_id and status_controll for order pushes.
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String action = bundle.getString("action");
				if(action.equals(MyPushReceiver.NEW_MESSAGE_REMIND_ACTION)) {
					subIntent = new Intent(context, MsgDetailActivity.class);
					// The whole bundle is passed on, so the detail screen receives the serialized
					// message.
					subIntent.putExtras(bundle);
				}else if(action.equals(MyPushReceiver.NEW_COUPONS_REMIND_ACTION)){
					// The coupons screen gets no extras.
					subIntent = new Intent(context, MyCouponsActivity.class);
				}else{
					// Order-change pushes: 0 (also a push without the status, which MyPushReceiver
					// puts as 0) shows the message, 2 opens order detail, any other value tracking.
					int status = bundle.getInt("status_controll");
					if(status == 0){
						subIntent = new Intent(context, MsgDetailActivity.class);
						subIntent.putExtras(bundle);
					}
					else if(status == 2){
						subIntent = new Intent(context, OrderDetailActivity.class);
						subIntent.putExtra("order_id", bundle.getString("order_id"));
					}
					else{
						subIntent = new Intent(context, OrderTrackActivity.class);
						subIntent.putExtra("order_id", bundle.getString("order_id"));
					}
				}
				
			}
			
			// MainActivity comes first in the array, so it lies under the target screen and Back
			// returns to it. NEW_TASK is needed because activities are started from a receiver
			// context, not an Activity.
			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			Intent[] intents = new Intent[]{mainIntent, subIntent};
			// Runs before startActivities, so screens other than MainActivity are finished before
			// the new pair is pushed.
			ActivityStack.getInstance().finishAllExcept(MainActivity.class);
			context.startActivities(intents);
        }
        else    //app不存活
        {
            // With no live process the splash screen starts the app and hands the extras on, so
            // the main screen opens the push target.
            Intent activityIntent = new Intent(context, SplashActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Copies the incoming notification extras onto the splash intent.
            activityIntent.putExtras(intent);
            context.startActivity(activityIntent);
        }
	}

}
