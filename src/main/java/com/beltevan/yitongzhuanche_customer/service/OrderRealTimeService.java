/*
 * Bound service that polls an order's real-time data. start(orderID) posts pollRunnable, which
 * sends a request and reschedules itself every heartbeat interval. Successful responses, while
 * still running, go to onRealTimeData. It broadcasts the raw data when it contains "lat", and
 * broadcasts the status when status_controll changes. Both broadcasts are limited to this app's
 * package. stop removes the pending poll, and the running flag drops responses that arrive after
 * it.
 */
package com.beltevan.yitongzhuanche_customer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;

/**
 * 订单实时信息：每隔心跳间隔查询司机位置，广播ORDER_LOCATION_UPDATE_ACTION("sj_location")，
 * 订单状态变化时广播ORDER_STATUS_CHANGED_ACTION("order_status")
 */
public class OrderRealTimeService extends Service {

	public static final String ORDER_LOCATION_UPDATE_ACTION = "com.yitongzhuanche.customer.ORDER_LOCATION_UPDATE_ACTION";
	public static final String ORDER_STATUS_CHANGED_ACTION = "com.yitongzhuanche.customer.ORDER_STATUS_CHANGED_ACTION";

	private final MyBinder binder = new MyBinder();
	private final Handler handler = new Handler();

	private String orderID;
	private boolean running = false;
	/**
	 * -1 is used as "no status seen yet", so the first status received is always broadcast. start
	 * resets it for each order.
	 */
	private int lastStatus = -1;

	public class MyBinder extends Binder {
		public OrderRealTimeService getServcie() {
			return OrderRealTimeService.this;
		}
	}

	private final Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			APIService.getInstance().getOrderRealTimeLocation(orderID, new OnAPICallListener() {
				@Override
				public void onSuccess(String data) {
					if (running) {
						onRealTimeData(data);
					}
				}

				@Override
				public void onFail(String reason) {
					LogUtils.e(reason);
				}
			});
			// The next poll is scheduled as soon as the request is sent, not when a reply arrives,
			// so polling keeps its pace through failures and slow replies. The heartbeat value is
			// in seconds: 5 becomes 5000 ms.
			handler.postDelayed(this, Config.getInstance().getHeartInterval() * 1000L);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}

	public void start(String orderID) {
		// Stopping first removes any pending poll, so only one poll chain runs after repeated
		// start calls.
		stop();
		this.orderID = orderID;
		lastStatus = -1;
		running = true;
		handler.post(pollRunnable);
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(pollRunnable);
	}

	public boolean isRunning() {
		return running;
	}

	private void onRealTimeData(String data) {
		JSONObject json = JSON.parseObject(data);
		if (json == null) {
			return;
		}
		// 司机未定位时没有lat/lng
		if (json.containsKey("lat")) {
			// The full response text is sent unchanged as the "sj_location" extra.
			sendBroadcast(new Intent(ORDER_LOCATION_UPDATE_ACTION).setPackage(getPackageName()).putExtra("sj_location", data));
		}

		Integer status = json.getInteger("status_controll");
		// Example: with lastStatus 2, a response with status 2 sends nothing, while status 3
		// broadcasts {"status_controll":3}. The broadcast carries only that one key.
		if (status != null && status != lastStatus) {
			lastStatus = status;
			JSONObject orderStatus = new JSONObject();
			orderStatus.put("status_controll", status);
			sendBroadcast(new Intent(ORDER_STATUS_CHANGED_ACTION).setPackage(getPackageName()).putExtra("order_status", orderStatus.toJSONString()));
		}
	}
}
