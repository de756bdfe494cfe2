/*
 * Receives push SDK broadcasts identified by an integer action extra. Action 10001 carries a JSON
 * payload, and action 10002 carries a client ID that is stored through AppParameters. The
 * payload's code selects a new message (1001), new coupons (1002) or an order change (1003, with
 * an order object). Each kind goes through sendMessageAndData, which sends an in-app broadcast
 * when the app is in front and unlocked, and otherwise posts a notification whose tap is routed to
 * MyNotificationReceiver. The three action strings are shared with MyNotificationReceiver and the
 * in-app listeners.
 */
package com.beltevan.yitongzhuanche_customer.receiver;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.models.Message;
import com.beltevan.yitongzhuanche_customer.models.User;

public class MyPushReceiver extends BroadcastReceiver {

	public static final String TAG = User.class.getName();
	/**
	 * Each string is used both as a broadcast action and as the action extra in the notification
	 * bundle, which MyNotificationReceiver compares against.
	 */
	public static final String NEW_MESSAGE_REMIND_ACTION = "com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION";
	public static final String NEW_COUPONS_REMIND_ACTION = "com.yitongzhuanche.customer.NEW_COUPONS_REMIND_ACTION";
	public static final String ORDER_CHANGED_ACTION = "com.yitongzhuanche.customer.ORDER_CHANGED_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		// A missing action extra reads as 0 and falls to default, so the broadcast is ignored.
		switch (bundle.getInt("action")) {
		case 10001: // 透传消息
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decoded with the platform default charset, which on Android is UTF-8.
				String data = new String(payload);
				if(!StringUtils.isEmpty(data))
					parseMessage(context, data);
			}

			break;

		case 10002: // 获取到 clientid
			String cid = bundle.getString("clientid");
			LogUtils.d(cid);
			// The ID is logged and stored through AppParameters; nothing else in this class reads
			// it.
			AppParameters.getInstance().saveClientID(cid);
			break;

		default:
			break;
		}
	}

	private void parseMessage(Context context, String data) {
		try {
			JSONObject object = JSON.parseObject(data);
			// getInteger gives an Integer, so a payload without code fails when it is unboxed and
			// ends in the catch below, where it is only logged.
			int code = object.getInteger("code");
			// msg is mapped before the switch, for every code, including ones that are then
			// ignored.
			Message message = Message.fromJSON(object.getJSONObject("msg"));

			switch (code) {
			case 1001:
				sendMessageAndData(context, message, NEW_MESSAGE_REMIND_ACTION, null);
				break;
			case 1002:
				sendMessageAndData(context, message, NEW_COUPONS_REMIND_ACTION, null);
				break;
			case 1003:
				// Only code 1003 passes order data; the other codes pass null, so no order extras
				// are added.
				JSONObject order= object.getJSONObject("order");
				sendMessageAndData(context, message, ORDER_CHANGED_ACTION, order);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			// Any failure while parsing or sending is only logged; no notification or broadcast is
			// produced.
			LogUtils.e(TAG, e.getMessage());
		}
	}
	
	private void sendMessageAndData(Context context, Message message, String action, JSONObject data){
		// While the user sees the app an in-app broadcast is sent; otherwise a system notification
		// is shown.
		if(!SystemUtils.isScreenLocked(AppContext.getInstance().getBaseContext()) && 
				SystemUtils.isActivityRunningForward(AppContext.getInstance().getBaseContext())){
			sendBroadcast(context, action, data);
		}
		else {
			sendNotification(context, message, action, data);
		}
	}
	
	private void sendBroadcast(Context context, String action, JSONObject data){
		Intent intent = new Intent();
		intent.setAction(action);
		if(data != null){
			// The order's id key is put under the name order_id, which the order screens read.
			intent.putExtra("order_id", data.getString("id"));
			// An absent status_controll is sent as 0, as the notification path does.
			intent.putExtra("status_controll", data.getIntValue("status_controll"));
		}
		
		context.sendBroadcast(intent);
	}
	
	@SuppressLint("NewApi")
	private void sendNotification(Context context, Message message, String action, JSONObject data){
		// The screen is woken and the keyguard disabled only while the notification is posted;
		// both are undone at the end in reverse order.
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE); 
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
		wl.acquire(); 
		KeyguardManager km= (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 

        // The tap goes to MyNotificationReceiver rather than straight to an activity, so it can
        // check whether the app is alive and choose the screen then.
        Intent intent = new Intent(context, MyNotificationReceiver.class); 
		Bundle bundle = new Bundle();
		// putSerializable requires Message to be Serializable, and the whole bundle later reaches
		// MsgDetailActivity.
		bundle.putSerializable("message", message);
		bundle.putString("action", action);

		if(data != null){
			bundle.putString("order_id", data.getString("id"));
			// A missing status_controll is read as 0, so the tap opens the message.
			bundle.putInt("status_controll", data.getIntValue("status_controll"));
		}
		intent.putExtras(bundle);
		// With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
		// PendingIntent, whose extras are replaced by those of the latest push.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context)
			.setContentTitle(message.title)
			.setContentText(message.content)
			.setSmallIcon(R.drawable.logo)
			.setContentIntent(pendingIntent);

		Notification notification = builder.build();
		// Assigning with = replaces any flags the builder set; FLAG_AUTO_CANCEL removes the
		// notification when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS; 
		// The fixed id 0 makes each new push replace the previous notification instead of
		// stacking.
		notificationManager.notify(0, notification);
		
		// Undoes the two steps from the start of the method in reverse order: the keyguard is
		// re-enabled first, then the wake lock is released.
		kl.reenableKeyguard();
		wl.release();
	}

}
