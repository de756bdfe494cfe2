/*
 * Robolectric tests for the main screen and the system inputs around it: location fixes,
 * unread-message badges, startup dialogs, app updates, service buttons, calling, and push
 * notifications. fix, lockScreen and pushAndTap feed the shadowed location, keyguard and
 * notification services, and assertions compare the screens against the shared test server's user,
 * call and order records. Tests that raise the server's app version reset it to 1.0 in finally, so
 * later tests are not offered an update.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.beltevan.yitongzhuanche_customer.models.Message;
import com.beltevan.yitongzhuanche_customer.service.UpdateService;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.InterCityActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderTrackActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.NoneServiceActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgCenterActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyCouponsActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyOrdersActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class MainScreenTest extends AppTestCase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the accuracy, the time and the elapsed-realtime time along with the coordinates before
	 * the shadow LocationManager delivers the fix to listeners.
	 */
	private static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(15);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	private static void lockScreen() {
		// A locked keyguard is the state in which the notification tests receive their pushes.
		shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
	}

	/** Pushes the payload, checks its notification and taps it as the user would. */
	private static void pushAndTap(String payload) throws Exception {
		push(payload);
		// The push must post notification 0, titled with the payload's msg.title; sending its
		// content intent stands in for the user's tap.
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(JSON.parseObject(payload).getJSONObject("msg").getString("title"), shadowOf(n).getContentTitle().toString());
		n.contentIntent.send();
		waitFor(() -> true);
	}

	@Test
	public void aFixMovesTheMapIsStoredAndSentAsHeartbeat() {
		String phone = "13800005001";
		signIn(phone);
		Activity a = launch(MainActivity.class, null);
		BaiduMap map = ((MapView) a.findViewById(R.id.mv_baidu)).getMap();
		fix(30.6598, 104.0633);
		// Each fix is sent to the server as a heartbeat, which updates the user's lat and lng.
		waitFor(() -> server.user(phone).getDoubleValue("lat") == 30.6598);
		assertEquals(104.0633, server.user(phone).getDoubleValue("lng"), 1e-9);
		assertEquals(30.6598, map.getMyLocationData().latitude, 1e-9);
		assertEquals(30.6598, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(104.0633, AppParameters.getInstance().getLocationBean().getLongitude(), 1e-9);

		// Advancing the main looper by the heartbeat interval lets the second fix be sent as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Config.getInstance().getHeartInterval()));
		fix(30.70, 104.10);
		waitFor(() -> server.user(phone).getDoubleValue("lat") == 30.70);
		assertEquals(104.10, map.getMyLocationData().longitude, 1e-9);
		assertEquals(104.10, AppParameters.getInstance().getLatLng().longitude, 1e-9);

		// Panning away and tapping the location button recentres the map on the last fix at zoom
		// 18.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.0, 105.0)));
		click(a, R.id.iv_location);
		assertEquals(30.70, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(18f, map.getMapStatus().zoom, 0f);
	}

	@Test
	public void theBadgeShowsTheUnreadCount() {
		String phone = "13800005002";
		signIn(phone);
		// The controller allows pause and resume, and resuming refetches the unread count.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TextView point = c.get().findViewById(R.id.right_point);
		waitFor(() -> "0".equals(point.getText().toString()));
		// With a count of 0 the badge is hidden; after two new messages it shows 2.
		assertEquals(View.GONE, point.getVisibility());

		server.postMessage(uid(phone), "通知", "一");
		server.postMessage(uid(phone), "通知", "二");
		c.pause().resume();
		waitFor(() -> "2".equals(point.getText().toString()));
		assertTrue(point.isShown());
	}

	@Test
	public void anUnfinishedOrderOffersMyTrips() {
		String phone = "13800005003";
		signIn(phone);
		book(CHARTER, CASH, phone);
		launch(MainActivity.class, null);
		// Any unfinished order makes the main screen offer My Trips on launch.
		dialog("你有未完成的订单,是否进入我的行程查看?").findViewById(R.id.btn_confirm).performClick();
		waitForStarted(MyOrdersActivity.class);
	}

	@Test
	public void anUnfinishedOrderAndANewerVersionBothAskAndCancellingTheOrderKeepsTheUpdate() {
		server.setAppVersion("9.7", null);
		try {
			String phone = "13800005012";
			signIn(phone);
			book(CHARTER, CASH, phone);
			launch(MainActivity.class, null);
			dialog("新版易通专车APP已发布,是否下载更新?");
			// Cancelling only the order dialog leaves the update offer standing, so relaunching
			// shows both dialogs again (two more).
			dialog("你有未完成的订单,是否进入我的行程查看?").findViewById(R.id.btn_cancel).performClick();
			int shown = ShadowDialog.getShownDialogs().size();
			launch(MainActivity.class, null);
			settle();
			assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		} finally {
			server.setAppVersion("1.0", null);
		}
	}

	@Test
	public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		server.setAppVersion("9.9", null);
		try {
			signIn("13800005004");
			launch(MainActivity.class, null);
			dialog("新版易通专车APP已发布,是否下载更新?").findViewById(R.id.btn_confirm).performClick();
			// Confirming starts UpdateService; the test builds and runs it itself, because
			// Robolectric only records the start.
			Intent service = shadowOf(app()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
			final Intent[] install = new Intent[1];
			// The assignment keeps the started intent once it shows up.
			waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The file handed to the installer must match, byte for byte, the apk the server holds
			// for 9.9.
			assertArrayEquals(server.file("Uploads/app/yitongzhuanche_9.9.apk"),
					Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			server.setAppVersion("1.0", null);
		}
	}

	@Test
	public void aDeclinedVersionIsNotOfferedAgain() {
		server.setAppVersion("9.8", null);
		try {
			signIn("13800005005");
			launch(MainActivity.class, null);
			dialog("新版易通专车APP已发布,是否下载更新?").findViewById(R.id.btn_cancel).performClick();
			int shown = ShadowDialog.getShownDialogs().size();
			launch(MainActivity.class, null);
			settle();
			// Once a version is declined, relaunching shows no new dialog.
			assertEquals(shown, ShadowDialog.getShownDialogs().size());
		} finally {
			server.setAppVersion("1.0", null);
		}
	}

	@Test
	public void theServiceButtonsOpenTheirScreensAndBackTwiceExits() {
		signIn("13800005006");
		MainActivity a = launch(MainActivity.class, null);
		fix(30.61, 104.01);
		// A fix is needed first, because the inter-city button passes the located address along.
		waitFor(() -> AppParameters.getInstance().getLocationBean() != null);

		click(a, R.id.btn_inter_city_trip);
		LocationAddress address = (LocationAddress) waitForStarted(InterCityActivity.class).getSerializableExtra("address");
		assertEquals(30.61, address.latitude, 1e-9);
		assertEquals(104.01, address.longitude, 1e-9);
		for (int id : new int[] {R.id.btn_inner_city_trip, R.id.btn_tourism_services, R.id.btn_official_vehicle_using, R.id.btn_pilot_service}) {
			click(a, id);
			waitForStarted(CallingActivity.class);
		}
		click(a, R.id.btn_taxi_using);
		waitForStarted(NoneServiceActivity.class);
		click(a, R.id.btn_left);
		waitForStarted(UserCenterActivity.class);
		click(a, R.id.btn_right);
		waitForStarted(MsgCenterActivity.class);

		click(a, R.id.btn_show_all);
		PopupWindow all = shadowOf(app()).getLatestPopupWindow();
		assertTrue(all.isShowing());
		all.getContentView().findViewById(R.id.btn_taxi_using).performClick();
		waitForStarted(NoneServiceActivity.class);
		// Choosing from the popup also dismisses it.
		assertFalse(all.isShowing());

		// The first back press only warns; a second one finishes the screen and kills the process.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForToast("再按一次退出程序");
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void callingDialsDirectOrAsksTheServerToCall() {
		String phone = "13800005007";
		signIn(phone);
		CallingActivity c = launch(CallingActivity.class, null);
		Spinner companies = c.findViewById(R.id.sp_companies);
		waitFor(() -> companies.getAdapter().getCount() == 3);
		assertEquals("易通专车成都分公司", companies.getAdapter().getItem(0).toString());

		// Company 1 is called back by the server, which records a call for this user to its
		// number.
		companies.setSelection(1, false);
		click(c, R.id.btn_call);
		waitFor(() -> server.records("call").stream().anyMatch(r -> uid(phone).equals(r.getString("uid")) && "0816-2345678".equals(r.getString("to"))));

		companies.setSelection(0, false);
		click(c, R.id.btn_call);
		// Company 0 is dialled directly with ACTION_CALL.
		Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:028-86661234", dial.getDataString());
	}

	@Test
	public void thePushClientIdIsSentAtTheNextLogin() {
		String phone = "13800005008";
		server.addUser(phone, "123456", "张三");
		// The client id arrives in a push before anyone is signed in, and it is sent to the server
		// at the next login.
		push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-13800005008"));
		LoginActivity l = launch(LoginActivity.class, null);
		type(l, R.id.et_tel, phone);
		type(l, R.id.et_pass, "123456");
		click(l, R.id.btn_login);
		waitFor(() -> "cid-13800005008".equals(server.user(phone).getString("cid")));
	}

	@Test
	public void aNotificationTapOpensTheScreenOfItsPayload() throws Exception {
		String phone = "13800005009";
		signIn(phone);
		launch(MainActivity.class, null);
		lockScreen();

		pushAndTap(server.postMessage(uid(phone), "系统通知", "春节期间正常发车"));
		Intent detail = waitForStarted(MsgDetailActivity.class);
		// A message payload opens its message in MsgDetailActivity.
		assertEquals("春节期间正常发车", ((Message) detail.getSerializableExtra("message")).content);

		pushAndTap(server.giveCoupon(uid(phone), "新春券", 10, 50, 1, 0, "0", 7));
		waitForStarted(MyCouponsActivity.class);

		String order = book(CHARTER, CASH, phone).id;
		// A driver-accept payload opens tracking for its order.
		pushAndTap(server.driverAccept(order));
		assertEquals(order, waitForStarted(OrderTrackActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void anOrderPushWithoutItsStatusIsNotifiedAndLetsTheScreenSleep() throws Exception {
		String phone = "13800005013";
		signIn(phone);
		launch(MainActivity.class, null);
		lockScreen();
		JSONObject payload = JSON.parseObject(server.driverAccept(book(CHARTER, CASH, phone).id));
		// Without status_controll the order push is treated as a message: no wake lock stays held,
		// and the tap shows its content.
		payload.getJSONObject("order").remove("status_controll");
		pushAndTap(payload.toJSONString());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		Message shown = (Message) waitForStarted(MsgDetailActivity.class).getSerializableExtra("message");
		assertEquals(payload.getJSONObject("msg").getString("content"), shown.content);
	}

	@Test
	public void aNotificationTapWithNoScreenAliveStartsTheApp() throws Exception {
		String phone = "13800005010";
		signIn(phone);
		lockScreen();
		pushAndTap(server.postMessage(uid(phone), "系统通知", "欢迎"));
		// With no screen alive the tap starts at the splash screen; the clock is then advanced so
		// the splash moves on to the main screen, which opens the message.
		follow(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(MainActivity.class);
		assertEquals("欢迎", ((Message) waitForStarted(MsgDetailActivity.class).getSerializableExtra("message")).content);
	}

	@Test
	public void aPushWhileTheAppIsSeenRefreshesTheBadge() {
		String phone = "13800005011";
		signIn(phone);
		MainActivity a = launch(MainActivity.class, null);
		TextView point = a.findViewById(R.id.right_point);
		waitFor(() -> "0".equals(point.getText().toString()));
		push(server.postMessage(uid(phone), "系统通知", "欢迎"));
		waitFor(() -> "1".equals(point.getText().toString()));
		assertTrue(point.isShown());
		// While the main screen is in view, a push only refreshes the badge and posts no
		// notification.
		assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
	}
}
