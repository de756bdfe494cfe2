/*
 * Drives the intercity order flow end to end against `server`: the my-orders list, payment by
 * Alipay, WeChat or cash, the waiting screen, trip tracking, evaluation and sharing. Orders are
 * created with book and moved along by server.driverAccept, driverPickUp, driverArrive and
 * endTrip, and state reads back their status_controll. The tests expect 1 for an unpaid order, 2
 * once paid, 4 once the passenger is aboard and 0 once cancelled. PayTask and WXAPIFactory hold a
 * static paid flag that decides each simulated payment's outcome, so unpaid resets both after
 * every test. Tests that open the track screen call bindable first, so that its service bindings
 * connect.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.service.EmergencyCallService;
import com.beltevan.yitongzhuanche_customer.service.OrderRealTimeService;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.EvaluateActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderPayActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderTrackActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyOrdersActivity;
import com.beltevan.yitongzhuanche_customer.wxapi.WXEntryActivity;
import com.beltevan.yitongzhuanche_customer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderFlowTest extends AppTestCase {

	/**
	 * The exact text of the waiting screen's cancel confirmation. confirmDialog is given it in two
	 * tests, so it must match the screen's wording character for character.
	 */
	private static final String WAITING_CANCEL_ASK = "乘客,您好!60秒内退单,您的款项将原通道退回到您的账户,"
			+ "超时退单我们将收取您一定的手续费,并且您退单行为系统将录入在您[易通专车]的个人信用里,详情请见\"退单规则\"";

	/**
	 * The paid flags are static, so a test that sets them to true would otherwise leave later
	 * tests paying successfully.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
		WXAPIFactory.setPaid(false);
	}

	// ------------------------------------------------------------ helpers

	private static Order book(int payWay) {
		// Every order in this class is a charter booked for 13800007999, a different number from
		// the signed-in phone. The waiting screen is expected to show that number.
		return book(CHARTER, payWay, "13800007999");
	}

	private static Intent withOrderId(String id) {
		return new Intent().putExtra("order_id", id);
	}

	private static Intent withOrder(Order order) {
		return new Intent().putExtra("order", order);
	}

	private static int state(String id) {
		return server.order(id).getIntValue("status_controll");
	}

	/** Lets the system's binding of the track screen's services reach real service objects. */
	private static EmergencyCallService bindable() {
		// Each of the two services is created for real and its onBind binder is registered for
		// that intent, so a later bindService call from the track screen connects. The conditional
		// keeps the first service created, the emergency one, so tests can inspect its recording.
		EmergencyCallService em = null;
		Application app = RuntimeEnvironment.getApplication();
		for (Class<? extends Service> c : Arrays.asList(EmergencyCallService.class, OrderRealTimeService.class)) {
			Intent i = new Intent(app, c);
			Service s = Robolectric.buildService(c, i).create().get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new ComponentName(app, c), s.onBind(i));
			em = em == null ? (EmergencyCallService) s : em;
		}
		return em;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	private static List<String> statuses(ListView lv) {
		List<String> out = new ArrayList<>();
		// Header and footer views are skipped, and each row is rendered fresh through getView.
		// Statuses can therefore be read even for rows the ListView has not laid out.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			out.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_order_status));
		}
		return out;
	}

	private static void tap(ListView lv, int row) {
		// Row 0 means the first order, not the first header. The row view is built fresh from the
		// adapter for the same reason as in statuses.
		int pos = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
	}

	private static void pullDown(android.view.View v) {
		// Simulates a downward drag: a down at y 10, seven moves from 40 to 400 in steps of 60,
		// then an up at 400, spread over 500 ms of event time, so the pull-to-refresh list sees a
		// full pull.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 60) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	private static android.view.View menu(int id) {
		// The track screen's menu items live in the latest popup window, so this must run only
		// after the menu has been opened with text_right.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void idle(int seconds) {
		// Advances the main looper's clock, so timers and delayed polls posted by the screens run
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static LatLng mapCentre(Activity a) {
		return ((MapView) a.findViewById(R.id.mv_baidu)).getMap().getMapStatus().target;
	}

	private static int checkedState(Activity a) {
		// The checked radio button in rg_car_state is how the track screen shows the trip stage.
		return ((RadioGroup) a.findViewById(R.id.rg_car_state)).getCheckedRadioButtonId();
	}

	// ------------------------------------------------------------ 1. my orders

	@Test
	public void myOrdersListsRefreshesAndRoutesByState() {
		signIn("13800007001");
		// This Alipay order is never paid, so it stays unpaid and is listed as 未支付.
		book(ALIPAY);
		Order waiting = book(CASH), underway = book(CASH), finished = book(CASH);
		server.driverAccept(underway.id);
		endTrip(finished.id);
		MyOrdersActivity a = launch(MyOrdersActivity.class, null);
		ListView lv = list(a);
		waitFor(() -> statuses(lv).size() == 4);
		// The list is newest first: the finished order is unrated, and both the accepted order and
		// the unaccepted cash order count as under way.
		assertEquals(Arrays.asList("未评价", "进行中", "进行中", "未支付"), statuses(lv));
		Order later = book(WECHAT);
		// An order booked after the first load appears only after a pull-to-refresh, at row 0.
		pullDown(a.findViewById(R.id.plv_orders));
		waitFor(() -> statuses(lv).size() == 5);
		// Each row routes by state: the finished order to evaluation, the accepted one to
		// tracking, and the waiting one to the detail screen. The unpaid one goes to payment,
		// which also finishes the list.
		tap(lv, 1);
		assertEquals(finished.id, ((Order) waitForStarted(EvaluateActivity.class).getSerializableExtra("current_order")).id);
		tap(lv, 2);
		assertEquals(underway.id, waitForStarted(OrderTrackActivity.class).getStringExtra("order_id"));
		tap(lv, 3);
		assertEquals(waiting.id, waitForStarted(OrderDetailActivity.class).getStringExtra("order_id"));
		tap(lv, 0);
		assertEquals(later.id, ((Order) waitForStarted(OrderPayActivity.class).getSerializableExtra("order")).id);
		assertTrue(a.isFinishing());
	}

	// ------------------------------------------------------------ 2. pay

	@Test
	public void paidAtAlipayIsConfirmedAtServerAndWaitingOpens() {
		signIn("13800007002");
		Order o = book(ALIPAY);
		OrderPayActivity a = launch(OrderPayActivity.class, withOrder(o));
		// The flag is set before the tap, so the simulated Alipay task reports success and the app
		// confirms payment with the backend.
		PayTask.setPaid(true);
		click(a, R.id.btn_pay);
		assertEquals(o.id, waitForStarted(OrderDetailActivity.class).getStringExtra("order_id"));
		assertEquals(1, server.order(o.id).getIntValue("pay_status"));
		assertEquals(2, state(o.id));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unpaidLeavesOrderUnpaidAndWechatGoesOnOnlyOnceTheServerKnows() {
		signIn("13800007003");
		Order ali = book(ALIPAY), wx = book(WECHAT);
		OrderPayActivity a = launch(OrderPayActivity.class, withOrder(ali));
		// With the flag still false, Alipay fails, and the order must stay unpaid at state 1.
		click(a, R.id.btn_pay);
		waitForToast("支付失败!");
		assertEquals(1, state(ali.id));
		OrderPayActivity w = launch(OrderPayActivity.class, withOrder(wx));
		click(w, R.id.btn_pay);
		follow(WXPayEntryActivity.class);
		// An unpaid WeChat round trip ends in the entry activity reporting that the user
		// cancelled.
		waitForToast("用户取消");
		WXAPIFactory.setPaid(true);
		click(w, R.id.btn_pay);
		follow(WXPayEntryActivity.class);
		// Even with the SDK reporting success, the app checks with the backend, which has not
		// recorded the payment yet, so it refuses to move on and nothing finishes.
		waitForToast("订单尚未支付");
		assertEquals(1, state(wx.id));
		assertFalse(a.isFinishing() || w.isFinishing());
		click(w, R.id.btn_pay);
		// The entry intent is captured without being followed, so the backend can be marked paid
		// before the entry activity runs and checks.
		Intent entry = waitForStarted(WXPayEntryActivity.class);
		server.markPaid(wx.id); // WeChat's server notifies the backend
		Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup();
		assertEquals(wx.id, waitForStarted(OrderDetailActivity.class).getStringExtra("order_id"));
		assertTrue(w.isFinishing());
	}

	@Test
	public void cashGoesOnOldOrderIsRefusedAndCancelWorks() {
		signIn("13800007004");
		OrderPayActivity cash = launch(OrderPayActivity.class, withOrder(book(CASH)));
		click(cash, R.id.btn_pay);
		// A cash order goes straight on to the waiting screen without any payment step.
		waitForStarted(OrderDetailActivity.class);
		Order o = book(ALIPAY);
		OrderPayActivity a = launch(OrderPayActivity.class, withOrder(o));
		idle(700); // the app's clock runs on from the server time it got at sign-in
		click(a, R.id.btn_pay);
		// After 700 seconds the app treats the unpaid order as timed out and refuses to pay it.
		waitForToast("订单已经超时,系统已经取消当前订单!");
		idle(1);
		assertNull(ShadowToast.getTextOfLatestToast());
		click(a, R.id.btn_cancel);
		confirmDialog("您确定取消当前未支付订单?");
		waitFor(a::isFinishing);
		// Cancelling after confirmation sets state 0 and records the user as the one who
		// cancelled.
		assertEquals(0, state(o.id));
		assertEquals("user", server.order(o.id).getString("cancel_by"));
	}

	// ------------------------------------------------------------ 3. waiting

	@Test
	public void waitingShowsOrderAndCountdownAndMovesOnWhenDriverAccepts() {
		signIn("13800007005");
		Order o = book(ALIPAY);
		server.markPaid(o.id);
		OrderDetailActivity a = launch(OrderDetailActivity.class, withOrderId(o.id));
		TextView timer = (TextView) a.findViewById(R.id.btn_timer);
		// The countdown must read between 100 and 119 seconds once the order has loaded.
		waitFor(() -> timer.getText().toString().matches("1[01]\\d 秒"));
		assertTrue(texts(a).containsAll(Arrays.asList("成都 -> 绵阳", "包车", "绵阳站", "1人", "支付宝支付", "13800007999")));
		// The driver's acceptance arrives as a push. The waiting screen then opens tracking for
		// the same order and finishes.
		push(server.driverAccept(o.id));
		assertEquals(o.id, waitForStarted(OrderTrackActivity.class).getStringExtra("order_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void waitingCancelAsksAndCancelsAtServer() {
		signIn("13800007006");
		Order o = book(CASH);
		OrderDetailActivity a = launch(OrderDetailActivity.class, withOrderId(o.id));
		idle(1);
		click(a, R.id.btn_cancel);
		// Confirming the dialog is what sends the cancel. The order must then reach state 0 at the
		// backend.
		confirmDialog(WAITING_CANCEL_ASK);
		waitFor(a::isFinishing);
		assertEquals(0, state(o.id));
	}

	@Test
	public void waitingAndTrackWithoutTheirOrderRefuseItsActionsAndStayOpen() {
		signIn("13800007013");
		// With no order id at all, both screens report the missing order. Each action then repeats
		// that toast instead of acting, and neither screen closes.
		OrderDetailActivity d = launch(OrderDetailActivity.class, null);
		waitForToast("获取订单信息失败!");
		click(d, R.id.btn_cancel);
		confirmDialog(WAITING_CANCEL_ASK);
		waitForToast("获取订单信息失败!");
		assertFalse(d.isFinishing());

		bindable();
		OrderTrackActivity t = launch(OrderTrackActivity.class, null);
		waitForToast("无订单信息!");
		// Calling the driver and sharing the trip need driver data, so with no order they report
		// that there is no driver, while cancel and the emergency call report that there is no
		// order.
		click(t, R.id.btn_call_driver);
		waitForToast("暂无司机信息!");
		click(t, R.id.text_right);
		menu(R.id.ll_share_trip).performClick();
		waitForToast("暂无司机信息!");
		click(t, R.id.text_right);
		menu(R.id.ll_cancel_order).performClick();
		waitForToast("无订单信息!");
		click(t, R.id.text_right);
		menu(R.id.ll_emergency_call).performClick();
		waitForToast("无订单信息!");
		assertFalse(t.isFinishing());
	}

	// ------------------------------------------------------------ 4. track

	@Test
	public void trackShowsStateDriverAndFollowsTheDriverToArrival() {
		signIn("13800007007");
		Order o = book(CASH);
		server.driverAccept(o.id);
		JSONObject car = server.order(o.id).getJSONObject("car_info");
		bindable();
		OrderTrackActivity a = launch(OrderTrackActivity.class, withOrderId(o.id));
		ImageView avatar = (ImageView) a.findViewById(R.id.iv_avatar);
		// The avatar counts as loaded once its bitmap no longer comes from the icon_user
		// placeholder.
		waitFor(() -> shadowOf(((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.icon_user);
		assertTrue(texts(a).containsAll(Arrays.asList(car.getString("real_name"), car.getString("cart_num"),
				car.getString("car_color") + "." + car.getString("car_brand"))));
		// The star bar may round the driver's credit value, so a tolerance of 0.5 is allowed.
		assertEquals(car.getFloatValue("credit_value"), ((RatingBar) a.findViewById(R.id.rb_star_score)).getRating(), 0.5);
		assertEquals(R.id.car_driver_agree, checkedState(a));
		waitFor(() -> mapCentre(a).latitude == server.order(o.id).getDoubleValue("driver_lat"));
		// The map follows the driver through periodic polls, so the new location only shows after
		// 30 seconds of looper time.
		server.setDriverLocation(o.id, 30.9, 104.3);
		idle(30);
		waitFor(() -> mapCentre(a).latitude == 30.9 && mapCentre(a).longitude == 104.3);
		server.driverPickUp(o.id);
		idle(30);
		waitFor(() -> checkedState(a) == R.id.car_passenger_aboard);
		server.driverArrive(o.id);
		idle(30);
		waitFor(() -> checkedState(a) == R.id.car_arrive_success);
		// On arrival the track screen asks for a rating, and confirming opens evaluation with the
		// same order.
		confirmDialog("您的行程已经结束,请您为我评价!");
		assertEquals(o.id, ((Order) waitForStarted(EvaluateActivity.class).getSerializableExtra("current_order")).id);
	}

	@Test
	public void trackCallsDriverAndUploadsEmergencyRecording() throws Exception {
		signIn("13800007008");
		Order o = book(CASH);
		server.driverAccept(o.id);
		EmergencyCallService em = bindable();
		OrderTrackActivity a = launch(OrderTrackActivity.class, withOrderId(o.id));
		waitFor(() -> text(a, R.id.tv_driver_name).length() > 0);
		click(a, R.id.btn_call_driver);
		Intent[] call = new Intent[1];
		// The call intent is polled for because the tap may start it asynchronously. The
		// assignment inside the lambda keeps the intent for the checks below.
		waitFor(() -> (call[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals("tel:" + server.order(o.id).getJSONObject("car_info").getString("tel"), call[0].getDataString());
		click(a, R.id.text_right);
		menu(R.id.ll_emergency_call).performClick();
		waitForToast("开始录音!");
		assertTrue(em.isRecording());
		// MediaRecorder writes nothing under Robolectric: these bytes stand for the recording.
		byte[] voice = "#!AMR\nvoice".getBytes(StandardCharsets.US_ASCII);
		// The recording file path is read from the service's private path field, so the planted
		// bytes end up where the upload reads them.
		Files.write(new File((String) ReflectionHelpers.getField(em, "path")).toPath(), voice);
		// The test expects the service to stop and upload the file within 20 seconds of looper
		// time. The backend copy must match the planted bytes, and recording must have stopped.
		idle(20);
		waitForToast("录音已上传!");
		JSONObject rec = server.records("voice").stream().filter(v -> o.id.equals(v.getString("order_id"))).findFirst().get();
		assertArrayEquals(voice, server.file(rec.getString("path")));
		assertFalse(em.isRecording());
	}

	@Test
	public void trackCancelsOnlyWhileWaitingToBoard() {
		signIn("13800007009");
		Order boarded = book(CASH), waiting = book(CASH);
		server.driverAccept(boarded.id);
		server.driverPickUp(boarded.id);
		server.driverAccept(waiting.id);
		bindable();
		// The first track screen is built through a controller, so it can be destroyed before the
		// second one starts.
		ActivityController<OrderTrackActivity> bc = Robolectric.buildActivity(OrderTrackActivity.class,
				withOrderId(boarded.id).setClass(RuntimeEnvironment.getApplication(), OrderTrackActivity.class)).setup();
		OrderTrackActivity b = bc.get();
		waitFor(() -> checkedState(b) == R.id.car_passenger_aboard);
		click(b, R.id.text_right);
		menu(R.id.ll_cancel_order).performClick();
		// Once the passenger is aboard, cancelling is refused, and the order must stay at state 4.
		waitForToast("您已上车,无法取消订单,如果有疑问请联系客服!");
		assertEquals(4, state(boarded.id));
		bc.pause().stop().destroy();
		OrderTrackActivity a = launch(OrderTrackActivity.class, withOrderId(waiting.id));
		waitFor(() -> checkedState(a) == R.id.car_driver_agree);
		click(a, R.id.text_right);
		menu(R.id.ll_cancel_order).performClick();
		// Before boarding, cancelling asks to confirm a fee, then succeeds, sets state 0 and
		// closes the screen.
		confirmDialog("司机已接单,取消订单系统将自动收取您一定费用,是否取消?");
		waitForToast("取消成功");
		assertEquals(0, state(waiting.id));
		assertTrue(a.isFinishing());
	}

	// ------------------------------------------------------------ 5. evaluate

	@Test
	public void evaluateStoresRatingAndOrderNoLongerOffersIt() {
		signIn("13800007010");
		Order o = book(CASH);
		endTrip(o.id);
		MyOrdersActivity list = launch(MyOrdersActivity.class, null);
		ListView lv = list(list);
		waitFor(() -> statuses(lv).size() == 1);
		tap(lv, 0);
		EvaluateActivity e = follow(EvaluateActivity.class);
		((RatingBar) e.findViewById(R.id.rb_set_star_score)).setRating(4);
		((RadioButton) e.findViewById(R.id.rb_evaluation_item_11)).setChecked(true);
		((RadioButton) e.findViewById(R.id.rb_evaluation_item_72)).setChecked(true);
		click(e, R.id.btn_submit);
		waitFor(e::isFinishing);
		JSONObject stored = server.order(o.id);
		assertEquals(4.0, stored.getDoubleValue("contents_level"), 0.001);
		// The test expects checking items _11 and _72 to give "1,0,0,0,0,0,2": seven
		// comma-separated entries, with only the first and last set.
		assertEquals("1,0,0,0,0,0,2", stored.getString("comment_detail"));
		MyOrdersActivity again = launch(MyOrdersActivity.class, null);
		ListView lv2 = list(again);
		waitFor(() -> statuses(lv2).size() == 1);
		// A rated order shows as completed, and tapping it must start nothing.
		assertEquals("已完成", statuses(lv2).get(0));
		tap(lv2, 0);
		idle(1);
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	// ------------------------------------------------------------ 6. share

	@Test
	public void shareToWechatEarnsTheShareCouponAndRulesPageOpens() {
		String uid = signIn("13800007011").uid;
		// Registering a package named com.tencent.mm makes the app see WeChat as installed.
		// Without it, as in the next test, WeChat sharing is refused.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		ShareActivity a = launch(ShareActivity.class, null);
		click(a, R.id.text_right);
		// The right button opens the share rules page in WebViewActivity.
		assertTrue(waitForStarted(WebViewActivity.class).getExtras().getString("url").endsWith("api.php/article/share"));
		click(a, R.id.btn_weixin);
		follow(WXEntryActivity.class);
		waitForToast("分享成功");
		waitFor(a::isFinishing);
		// A successful WeChat share must leave exactly one share record for this user and a coupon
		// named 分享奖励券.
		assertEquals(1, server.records("share").stream().filter(s -> uid.equals(s.getString("uid"))).count());
		assertTrue(server.records("coupon").stream().anyMatch(c -> uid.equals(c.getString("uid")) && "分享奖励券".equals(c.getString("coupon_name"))));
	}

	@Test
	public void shareToQqEarnsTheCouponAndWechatNeedsItsClient() {
		String uid = signIn("13800007012").uid;
		ShareActivity a = launch(ShareActivity.class, null);
		click(a, R.id.btn_weixin);
		waitForToast("请先安装微信");
		click(a, R.id.btn_qq);
		waitForToast("分享成功");
		waitFor(a::isFinishing);
		// QQ needs no client check here, and a successful share must give this user exactly one
		// coupon.
		assertEquals(1, server.records("coupon").stream().filter(c -> uid.equals(c.getString("uid"))).count());
	}
}
