/*
 * Robolectric tests that drive inter-city booking from the route choice to a stored order, against
 * the test server and database shared through AppTestCase. InterCityActivity fills its start
 * spinner from the located address and its destination spinner from the stations that stored lines
 * join; a car button then starts ConfirmOrderActivity with the chosen Line. The helpers interCity,
 * confirm, pickTime and back move between screens, and back passes results to the caller as
 * onActivityResult would. Assertions read both the screens and the server's order and coupon
 * records, so each test signs in with its own phone number to keep its records apart.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.beltevan.yitongzhuanche_customer.common.view.picker.TimePickerView;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.common.POIAddressActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.citylist.CityListActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.ConfirmOrderActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.CouponsSelectorActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.InterCityActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BookingTest extends AppTestCase {

	@Test
	public void interCityStartFollowsLocationAndOpensConfirmWithTheLine() throws Exception {
		signIn("13800006001");
		// 江油站: its district 江油市 names the station 江油 before its city 绵阳市 names 绵阳
		InterCityActivity a = interCity(31.779, 104.746);
		Spinner start = a.findViewById(R.id.sp_start), dest = a.findViewById(R.id.sp_dest);
		// The start station comes from the located address, and the destinations are the stations
		// that stored lines join to it, so both spinners must settle before anything is asserted.
		waitFor(() -> "江油".equals(String.valueOf(start.getSelectedItem())) && names(dest).equals(Arrays.asList("绵阳")));
		assertEquals(Arrays.asList("成都", "绵阳", "德阳", "江油", "未定义"), names(start));
		// The start stays locked to the location while the trip is for the user; choosing a trip
		// for someone else unlocks it.
		assertFalse(start.isEnabled());

		click(a, R.id.rb_trip_other);
		assertTrue(start.isEnabled());
		// Index 1 is 绵阳, so the destinations are refilled with the stations that lines join to 绵阳.
		start.setSelection(1);
		waitFor(() -> names(dest).equals(Arrays.asList("成都", "江油", "德阳")));
		// Car sharing sends tax_type 2 and chartering sends 1. Because this trip is for someone
		// else, trip_type is 2 and no location is passed.
		click(a, R.id.btn_car_sharing);
		ConfirmOrderActivity c = follow(ConfirmOrderActivity.class);
		Bundle b = c.getIntent().getExtras();
		Line line = (Line) b.getSerializable("line");
		// The line keeps the stored id "1", but its from and to follow the chosen direction: 绵阳
		// (id 2) to 成都 (id 1).
		assertEquals(Arrays.asList("1", "2", "绵阳", "1", "成都"), Arrays.asList(line.id, line.fromAddressID, line.fromAddress, line.toAddressID, line.toAddress));
		assertEquals(2, b.getInt("tax_type"));
		assertEquals(2, b.getInt("trip_type"));
		assertNull(b.getSerializable("location"));
		// the line stored as 成都 -> 绵阳 is priced the other way too
		waitFor(() -> text(c, R.id.tv_actually_paid).equals("90.0元"));

		click(a, R.id.rb_trip_self);
		// Switching back to a trip for the user puts the start back on the located station.
		waitFor(() -> "江油".equals(String.valueOf(start.getSelectedItem())));
		click(a, R.id.btn_car_chartering);
		b = waitForStarted(ConfirmOrderActivity.class).getExtras();
		assertEquals("江油 -> 绵阳", b.getSerializable("line").toString());
		assertEquals(1, b.getInt("tax_type"));
		assertEquals("江油市", ((LocationAddress) b.getSerializable("location")).district);

		// The rules page is checked by fetching the URL passed to WebViewActivity, so the test
		// server must answer that URL.
		click(a, R.id.text_right);
		Intent web = waitForStarted(WebViewActivity.class);
		assertEquals("订单规则", web.getStringExtra("title"));
		try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>订单规则</h3>"));
		}
	}

	@Test
	public void unknownPlaceAndPairWithoutLineAreRefused() throws Exception {
		signIn("13800006002");
		// 广元 has no station: the located city takes the last entry
		InterCityActivity a = interCity(32.4354, 105.8434);
		Spinner start = a.findViewById(R.id.sp_start), dest = a.findViewById(R.id.sp_dest);
		waitFor(() -> "广元市".equals(String.valueOf(start.getSelectedItem())));
		// No station matches 广元市, so it has no destinations, and chartering is refused with a
		// toast.
		assertEquals(0, dest.getCount());
		click(a, R.id.btn_car_chartering);
		waitForToast("请选择正确的线路!");

		// a stored line that spells station 2 otherwise than the others: no line joins 绵阳 and 广元
		Line odd = new Line();
		odd.id = "9";
		odd.fromAddressID = "2";
		odd.fromAddress = "绵阳站";
		odd.toAddressID = "5";
		odd.toAddress = "广元";
		AppContext.getInstance().getDbUtils().saveOrUpdate(odd);
		// Launched with no address extra, so nothing is located, and the start is chosen by hand
		// after selecting a trip for someone else.
		a = launch(InterCityActivity.class, null);
		Spinner start2 = a.findViewById(R.id.sp_start), dest2 = a.findViewById(R.id.sp_dest);
		click(a, R.id.rb_trip_other);
		start2.setSelection(1);
		// 广元 is offered through the odd line's station ids, yet confirming finds no line for the
		// pair.
		waitFor(() -> names(dest2).contains("广元"));
		dest2.setSelection(names(dest2).indexOf("广元"));
		click(a, R.id.btn_car_chartering);
		waitForToast("未找到此线路!");
		// No ConfirmOrderActivity, or any other screen, was started after the refusal.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void confirmedCharterWithAddressAndCouponsOpensThePayScreen() {
		User u = signIn("13800006003");
		server.giveCoupon(u.uid, "八折券", 0.8, 0, 0, 1, "1", 400);
		server.giveCoupon(u.uid, "立减券", 5, 0, 1, 0, "0", 400);
		ConfirmOrderActivity c = confirm(0, R.id.btn_car_chartering);
		// The charter price of 360 shows before any coupon is chosen.
		waitFor(() -> text(c, R.id.tv_actually_paid).equals("360.0元"));
		assertEquals("成都 -> 绵阳", text(c, R.id.tv_line));
		assertEquals("包车", text(c, R.id.tv_tax_type));
		// The returned seconds must later match the order's preset_time.
		long time = pickTime(c, 100);

		click(c, R.id.ll_from_address_detail);
		POIAddressActivity p = follow(POIAddressActivity.class);
		// The place search opens on the start city, 成都市.
		assertEquals("成都市", text(p, R.id.tv_city));
		type(p, R.id.ev_keyword, "宽窄");
		ListView places = p.findViewById(R.id.lv_addresses);
		waitFor(() -> places.getCount() == 1);
		places.performItemClick(null, 0, 0);
		// Hands the chosen place back, and the confirm screen shows its name as the pickup detail.
		back(c, p);
		assertEquals("宽窄巷子", text(c, R.id.ev_from_address_detail));

		click(c, R.id.btn_coupons);
		CouponsSelectorActivity s = follow(CouponsSelectorActivity.class);
		ListView coupons = s.findViewById(android.R.id.list);
		waitFor(() -> coupons.getCount() == 4);
		coupons.performItemClick(null, 1, 0);
		coupons.performItemClick(null, 2, 0);
		click(s, R.id.text_right);
		back(c, s);
		// 283 = 360 × 0.8 − 5, from the two coupons given to this user above.
		assertEquals("283.0元", text(c, R.id.tv_actually_paid));

		type(c, R.id.ev_passenger_telephone, "13800006999");
		click(c, R.id.btn_submit);
		Order order = (Order) waitForStarted(OrderPayActivity.class).getSerializableExtra("order");
		JSONObject o = server.order(order.id);
		// The pickup address is the searched place, not the station, and preset_time equals
		// pickTime's seconds.
		assertEquals(Arrays.asList(u.uid, "1", "宽窄巷子", "绵阳", "13800006999", time, 1, 3, 1),
				Arrays.asList(o.getString("uid"), o.getString("line_id"), o.getString("tax_address"), o.getString("to_address"),
						o.getString("passenger_phone"), o.getLongValue("preset_time"), o.getIntValue("people"), o.getIntValue("pay_way"),
						o.getIntValue("controll")));
		// The order stores the searched place's latitude as the pickup latitude.
		assertEquals(30.6639, o.getDoubleValue("tax_lat"), 1e-9);
		assertEquals(360, o.getDoubleValue("price"), 0);
		assertEquals(283, o.getDoubleValue("s_pay_money"), 0);
		// Each coupon that belongs to this user is marked used once the order is submitted.
		for (JSONObject x : server.records("coupon")) {
			assertTrue(!u.uid.equals(x.getString("uid")) || x.getIntValue("is_used") == 1);
		}
	}

	@Test
	public void sharedRideNeedsPhoneAndTimeKeepsToSeatsLeftAndGoesToOrderForCash() {
		User u = signIn("13800006004");
		ConfirmOrderActivity c = confirm(1, R.id.btn_car_sharing);
		waitFor(() -> text(c, R.id.tv_actually_paid).equals("50.0元"));
		click(c, R.id.btn_submit);
		// The phone is checked before the time, and neither failed submit creates an order.
		waitForToast("请输入乘客联系电话!");
		type(c, R.id.ev_passenger_telephone, "13800006998");
		click(c, R.id.btn_submit);
		waitForToast("请选择用车时间!");
		assertTrue(orders(u).isEmpty());

		long time = pickTime(c, 101);
		// Seats are counted for the chosen time; four are left before anyone books it.
		waitFor(() -> text(c, R.id.tv_remainder_seat).equals("剩余4个座位"));
		// Three taps raise the count to 4 passengers: 4 × 50 = 200.
		for (int i = 0; i < 3; i++) {
			click(c, R.id.btn_increase);
		}
		assertEquals("200.0元", text(c, R.id.tv_actually_paid));
		// A fifth passenger exceeds the 4 seats left, so the count stays at 4.
		click(c, R.id.btn_increase);
		waitForToast("剩余座位不足!");
		assertEquals("4", text(c, R.id.tv_passenger_num));
		click(c, R.id.btn_decrease);
		// Dropping back to 3 passengers gives 3 × 50 = 150.
		assertEquals("150.0元", text(c, R.id.tv_actually_paid));
		// Paying in cash skips the pay screen and opens the order detail by id.
		click(c, R.id.rb_crash_pay);
		click(c, R.id.btn_submit);
		String id = waitForStarted(OrderDetailActivity.class).getStringExtra("order_id");
		JSONObject o = server.order(id);
		assertEquals(Arrays.asList("2", time, 3, 2, 2, 150.0),
				Arrays.asList(o.getString("line_id"), o.getLongValue("preset_time"), o.getIntValue("people"), o.getIntValue("pay_way"),
						o.getIntValue("controll"), o.getDoubleValue("s_pay_money")));

		// the next rider at that time finds one seat left
		ConfirmOrderActivity next = confirm(1, R.id.btn_car_sharing);
		// Before a time is picked, the next rider still sees 4 seats.
		waitFor(() -> text(next, R.id.tv_remainder_seat).equals("剩余4个座位"));
		pickTime(next, 101);
		// The same time now has 4 − 3 = 1 seat left.
		waitFor(() -> text(next, R.id.tv_remainder_seat).equals("剩余1个座位"));
		// Clears the first rider's toasts, so the same text shown earlier cannot satisfy the next
		// wait.
		ShadowToast.reset();
		click(next, R.id.btn_increase);
		waitForToast("剩余座位不足!");
		assertEquals("1", text(next, R.id.tv_passenger_num));
	}

	@Test
	public void placeSearchListsPlacesOfTheCityAndReturnsTheChoice() {
		POIAddressActivity p = launch(POIAddressActivity.class, new Intent().putExtra("city_name", "绵阳市"));
		ListView places = p.findViewById(R.id.lv_addresses);
		type(p, R.id.ev_keyword, "站");
		// 江油站 lies in 绵阳市, so "站" finds both stations.
		waitFor(() -> places.getCount() == 2);
		assertEquals(Arrays.asList("绵阳站", "江油站"), Arrays.asList(((PoiInfo) places.getItemAtPosition(0)).name,
				((PoiInfo) places.getItemAtPosition(1)).name));

		click(p, R.id.ll_city);
		CityListActivity cities = follow(CityListActivity.class);
		type(cities, R.id.et_keyword, "德阳");
		click(cities, R.id.btn_search);
		ListView list = cities.findViewById(R.id.lv_city);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		back(p, cities);
		assertEquals("德阳", text(p, R.id.tv_city));
		// Changing the city clears the earlier results until a new search runs.
		assertEquals(0, places.getCount());

		type(p, R.id.ev_keyword, "站");
		waitFor(() -> places.getCount() == 1);
		places.performItemClick(null, 0, 0);
		// Tapping a result finishes the screen, with the place as the "address" extra of the
		// result.
		assertTrue(p.isFinishing());
		PoiInfo chosen = shadowOf(p).getResultIntent().getParcelableExtra("address");
		assertEquals("德阳站", chosen.name);
		assertEquals(31.1232, chosen.location.latitude, 1e-9);
	}

	@Test
	public void couponSelectorListsFittingCouponsAndTakesOneOfEachKind() {
		String uid = signIn("13800006006").uid;
		server.giveCoupon(uid, "通用券", 10, 0, 0, 0, "0", 400);
		server.giveCoupon(uid, "线路八折", 0.8, 100, 0, 1, "1", 400);
		server.giveCoupon(uid, "合用券", 5, 0, 1, 0, "0", 400);
		server.giveCoupon(uid, "拼车券", 10, 0, 0, 2, "0", 400);
		server.giveCoupon(uid, "德阳线路券", 10, 0, 0, 0, "2", 400);
		server.giveCoupon(uid, "满500减50", 50, 500, 0, 0, "0", 400);
		server.giveCoupon(uid, "短期券", 10, 0, 0, 0, "0", 30);
		// The selector is given the line's station ids 2 → 1, chartering, and a preset time 100
		// days ahead in seconds; of the seven coupons, five rows are listed.
		Intent i = new Intent().putExtra("addr_id", "2").putExtra("to_addr_id", "1").putExtra("tax_type", 1)
				.putExtra("preset_time", System.currentTimeMillis() / 1000 + 100 * 86400L);
		CouponsSelectorActivity s = launch(CouponsSelectorActivity.class, i);
		ListView list = s.findViewById(android.R.id.list);
		waitFor(() -> list.getCount() == 5);
		assertEquals(Arrays.asList("合用券", "线路八折", "通用券"), couponNames(list, 1, 2, 3));
		assertTrue(texts(s).contains("成都<-->绵阳"));

		// Taps go to rows 3, 2, 1, 3, 2. 通用券 is chosen twice, and each time a tap on 线路八折 follows
		// it, so the result holds 合用券 and 线路八折.
		list.performItemClick(null, 3, 0);
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 3, 0);
		list.performItemClick(null, 2, 0);
		// the chosen 折 row is cyan; scrolled, its view shows the greyed 通用券 in 元
		View row = list.getAdapter().getView(2, null, list);
		assertEquals(Arrays.asList("8.0", "折"), Arrays.asList(text(row, R.id.tv_price), text(row, R.id.tv_yuan)));
		assertEquals(s.getColor(R.color.main_cyan_color), ((ColorDrawable) row.findViewById(R.id.ll_head).getBackground()).getColor());
		// Reusing that view for row 3 must reset the price unit and the colour, or the cyan of the
		// chosen row would carry over.
		assertTrue(row == list.getAdapter().getView(3, row, list));
		assertEquals(Arrays.asList("10.0", "元"), Arrays.asList(text(row, R.id.tv_price), text(row, R.id.tv_yuan)));
		assertEquals(s.getColor(R.color.gray), ((ColorDrawable) row.findViewById(R.id.ll_head).getBackground()).getColor());
		click(s, R.id.text_right);
		// OK returns the chosen coupons, in list order, under SELECT_COUPONS_MARK.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		@SuppressWarnings("unchecked")
		List<Coupons> chosen = (List<Coupons>) shadowOf(s).getResultIntent().getSerializableExtra(CouponsSelectorActivity.SELECT_COUPONS_MARK);
		List<String> names = new ArrayList<>();
		for (Coupons x : chosen) {
			names.add(x.name);
		}
		assertEquals(Arrays.asList("合用券", "线路八折"), names);
	}

	/**
	 * Only the coordinates are set; the screen works out the city, the district and the station
	 * from them.
	 */
	private static InterCityActivity interCity(double lat, double lng) {
		LocationAddress at = new LocationAddress();
		at.latitude = lat;
		at.longitude = lng;
		return launch(InterCityActivity.class, new Intent().putExtra("address", at));
	}

	/** From 成都 (located at 天府广场) to the destination at the index, by the given button. */
	private static ConfirmOrderActivity confirm(int dest, int button) {
		// 成都 has two destinations; index 0 is 绵阳, whose charter price is 360 and sharing price 90,
		// and index 1 has a sharing price of 50.
		InterCityActivity a = interCity(30.6574, 104.0659);
		Spinner start = a.findViewById(R.id.sp_start), to = a.findViewById(R.id.sp_dest);
		waitFor(() -> "成都".equals(String.valueOf(start.getSelectedItem())) && to.getCount() == 2);
		to.setSelection(dest);
		click(a, button);
		return follow(ConfirmOrderActivity.class);
	}

	/** Chooses on the time picker the given day ahead at 05:17; returns it in seconds. */
	private static long pickTime(Activity a, int days) {
		// Seconds and milliseconds are zeroed, so the returned value is a whole minute, as the
		// picker sets it.
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DAY_OF_MONTH, days);
		t.set(Calendar.HOUR_OF_DAY, 5);
		t.set(Calendar.MINUTE, 17);
		t.set(Calendar.SECOND, 0);
		t.set(Calendar.MILLISECOND, 0);
		click(a, R.id.btn_take_time);
		Dialog d = ShadowDialog.getLatestDialog();
		((TimePickerView) d).setTime(t.getTime());
		d.findViewById(R.id.btnSubmit).performClick();
		return t.getTimeInMillis() / 1000;
	}

	/** Hands the result of a finished screen to the screen that started it for a result. */
	private static void back(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// Passes on the request intent, result code and data of the finished screen, as the system
		// would on return.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static List<String> names(Spinner s) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++) {
			out.add(s.getItemAtPosition(i).toString());
		}
		return out;
	}

	private static List<String> couponNames(ListView l, int... positions) {
		List<String> out = new ArrayList<>();
		for (int p : positions) {
			out.add(((Coupons) l.getItemAtPosition(p)).name);
		}
		return out;
	}

	private static List<JSONObject> orders(User u) {
		// Keeps only the server orders of this user, so other tests' orders are not counted.
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : server.records("order")) {
			if (o.getString("uid").equals(u.uid)) {
				out.add(o);
			}
		}
		return out;
	}
}
