/*
 * Exercises the older customer screens against the test backend in `server`: the message list and
 * its detail, historical orders with rating and help, the coupon list, points, and the pay-type
 * chooser. Each test seeds the backend with a user and data, then calls oldLogin so that
 * LocalParameter holds that user before a screen starts. The test then drives list rows, scroll
 * callbacks, popup menus and dialogs, and checks both what the screen shows and what the backend
 * stored. Tests that need a user each use their own phone number, so backend records can be
 * filtered by that user's uid.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.pojo.YHQ;
import com.beltevan.yitongzhuanche_customer.ui.ChoosePayTypeActivity;
import com.beltevan.yitongzhuanche_customer.ui.HisOrdersActivity;
import com.beltevan.yitongzhuanche_customer.ui.MsgDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.MsgListActivity;
import com.beltevan.yitongzhuanche_customer.ui.MyPointsActivity;
import com.beltevan.yitongzhuanche_customer.ui.OrderDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.OrderHelpActivity;
import com.beltevan.yitongzhuanche_customer.ui.YHQActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen qualifier lets every row in these lists be laid out at once, which getChildAt in
 * the tests and tapRow depend on: ListView only has child views for rows it has laid out.
 */
@Config(qualifiers = "h2000dp")
public class OlderListsTest extends AppTestCase {

	/** Logs in through the older API and keeps the user as ui/LoginActivity does. */
	private static UserInfo oldLogin(String phone) {
		// A one-element array lets the anonymous callback hand the response back, because locals
		// captured by an inner class must be effectively final.
		final String[] data = new String[1];
		HttpService.get().login(phone, "123456", new IHttpCallSuccessed() {
			public void onSuccess(String d, int type) {
				data[0] = d;
			}
			public void onFail() {
				// A failed login fails the test at once instead of leaving waitFor to spin on a
				// null.
				fail("login");
			}
		}, 1);
		// The response comes back through the callback, so nothing below can parse it until
		// data[0] has been filled.
		waitFor(() -> data[0] != null);
		UserInfo ui = JSON.parseObject(data[0], UserInfo.class);
		// The parsed user's id is overwritten with 1 before it is saved, so screens that read the
		// user from LocalParameter see that id whatever the response held.
		ui.setId(1);
		LocalParameter.getInstance().saveUserInfo(ui);
		return ui;
	}

	private static ListView pullList(Activity a) {
		// The history and coupon screens are looked up by the platform id android.R.id.list, not
		// by an app resource id.
		return (ListView) a.findViewById(android.R.id.list);
	}

	private static void tapRow(ListView list, int position) {
		// getChildAt indexes visible children, not adapter positions, so the position is shifted
		// by the first visible one; for example, position 2 with first visible 0 is child 2. The
		// row must be laid out, or the view passed is null.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void msgListDeletesLoadsMoreAndOpensDetail() {
		// Twelve messages are posted, but the first page holds ten, newest first: 通知12 down to
		// 通知3.
		String phone = "13800010001";
		server.addUser(phone, "123456", "张三");
		for (int i = 1; i <= 12; i++) {
			server.postMessage(uid(phone), "通知" + i, "内容" + i);
		}
		oldLogin(phone);
		MsgListActivity a = launch(MsgListActivity.class, null);
		final ListView list = (ListView) a.findViewById(R.id.lv_msgs);
		waitFor(() -> list.getCount() == 10);
		// The long-press listener is called directly on row 0, which is 通知12, and the first child
		// of the popup's content is taken as the delete entry.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
		((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
		waitFor(() -> list.getCount() == 9);
		for (JSONObject m : server.records("message")) {
			if (m.getString("uid").equals(uid(phone))) {
				// The title doubles as the failure message. Only the deleted 通知12 must have
				// is_hide set to 1, and every other message of this user must keep 0.
				assertEquals(m.getString("title"), m.getString("title").equals("通知12") ? 1 : 0, m.getIntValue("is_hide"));
			}
		}
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// An idle scroll state is what triggers loading the next page. The nine remaining rows
		// grow to eleven with 通知2 and 通知1, so 通知2 lands at index 9.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() == 11);
		assertEquals("通知2", ((JSONObject) list.getItemAtPosition(9)).getString("title"));
		// A second idle scroll finds nothing left, so the test expects the no-more-data toast and
		// an unchanged count of 11.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForToast(a.getString(R.string.tip_no_more_data));
		assertEquals(11, list.getCount());
		// After the delete, row 0 is 通知11, so the detail screen must show its title and content.
		tapRow(list, 0);
		MsgDetailActivity d = follow(MsgDetailActivity.class);
		assertTrue(texts(d).contains("通知11"));
		assertTrue(texts(d).contains("内容11"));
	}

	@Test
	public void emptyMsgListTellsSo() {
		server.addUser("13800010002", "123456", "张三");
		oldLogin("13800010002");
		MsgListActivity a = launch(MsgListActivity.class, null);
		// A user with no messages gets only the no-data toast on the first load.
		waitForToast(a.getString(R.string.tip_no_data));
	}

	@Test
	public void hisOrdersOpenDetailTakeRatingAndSendHelp() {
		String phone = "13800010003";
		signIn(phone);
		// One order is ended and one stays under way, so the history holds one order in each
		// state.
		String done = book(SHARED, CASH, phone).id;
		endTrip(done);
		String going = book(SHARED, CASH, phone).id;
		oldLogin(phone);
		// Order id "0" matches no order, so the detail screen reports that it does not exist. Its
		// help button then must start no activity.
		OrderDetailActivity unknown = launch(OrderDetailActivity.class, new Intent().putExtra("orderId", "0"));
		waitForToast("订单不存在");
		click(unknown, R.id.btn_need_help);
		assertNull(shadowOf(unknown).getNextStartedActivity());
		HisOrdersActivity h = launch(HisOrdersActivity.class, null);
		final ListView list = pullList(h);
		// Two orders give four list entries. The orders sit at positions 1 and 2, the newer one,
		// still under way, first.
		waitFor(() -> list.getCount() == 4);
		assertEquals(going, ((JSONObject) list.getItemAtPosition(1)).getString("order_id"));
		tapRow(list, 1);
		// Tapping an order that is still running opens nothing and only shows a toast.
		waitForToast("订单正在进行中");
		tapRow(list, 2);
		Intent i = waitForStarted(OrderDetailActivity.class);
		assertEquals(done, i.getStringExtra("orderId"));
		// Robolectric only records started intents, so the detail screen is built by hand from the
		// captured intent to carry the same orderId.
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		waitFor(() -> texts(d).contains("张建国　川A·8K261"));
		assertTrue(texts(d).contains("大众帕萨特　白色"));
		assertTrue(text(d, R.id.tv_price).startsWith("90"));

		click(d, R.id.btn_comments);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_pos).performClick();
		// Submitting with no stars set shows the rating tip and must leave the dialog open.
		waitForToast(d.getString(R.string.tip_input_rate));
		assertTrue(dialog.isShowing());
		((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
		dialog.findViewById(R.id.btn_pos).performClick();
		waitFor(() -> d.findViewById(R.id.btn_comments).getVisibility() == View.GONE);
		assertEquals(4, server.order(done).getIntValue("contents_level"));
		// After a successful rating the detail screen sets result code 99. Handing that code to
		// the history screen as if the detail had returned makes it show the have_comment label.
		assertEquals(99, shadowOf(d).getResultCode());
		shadowOf(h).receiveResult(i, 99, null);
		waitFor(() -> texts(h).contains(h.getString(R.string.have_comment)));

		click(d, R.id.btn_need_help);
		OrderHelpActivity help = follow(OrderHelpActivity.class);
		click(help, R.id.btn_submit);
		// Submitting with no help topic chosen is refused with a tip before anything is sent.
		waitForToast(help.getString(R.string.tip_choose_help));
		ListView menu = (ListView) help.findViewById(R.id.lv_menu);
		// Row 1 of the help menu is the topic whose title the backend must receive, as checked
		// below.
		tapRow(menu, 1);
		type(help, R.id.et_content, "多收了20元");
		click(help, R.id.btn_submit);
		waitFor(help::isFinishing);
		// The newest help record is the last one in the list.
		JSONObject sent = server.records("help").get(server.records("help").size() - 1);
		assertEquals(done, sent.getString("order_id"));
		assertEquals("司机绕路或多收费", sent.getString("title"));
		assertEquals("多收了20元", sent.getString("content"));
	}

	@Test
	public void yhqListsStatesAndShareAsksReward() {
		String phone = "13800010004";
		server.addUser(phone, "123456", "张三");
		server.giveCoupon(uid(phone), "新人券", 10, 50, 0, 0, "0", 30);
		// The coupon given -1 as its last argument is the one this test expects the list to mark
		// with iv_yhq_mark, while the coupon given 30 shows no mark.
		server.giveCoupon(uid(phone), "过期券", 8, 20, 0, 0, "0", -1);
		oldLogin(phone);
		YHQActivity a = launch(YHQActivity.class, null);
		final ListView list = pullList(a);
		// Two coupons give four entries. The coupons sit at positions 1 and 2, the marked 过期券
		// first.
		waitFor(() -> list.getCount() == 4);
		View expired = list.getChildAt(1), usable = list.getChildAt(2);
		assertEquals("过期券", text(expired, R.id.tv_yhq_title));
		assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_yhq_mark).getVisibility());
		assertEquals("10", text(usable, R.id.tv_yhq_money));
		assertEquals("满50元可用", text(usable, R.id.tv_yhq_content));
		assertEquals(View.GONE, usable.findViewById(R.id.iv_yhq_mark).getVisibility());

		click(a, R.id.btn_right);
		// Sharing from the right button must leave one share record and raise this user's coupons
		// from two to three.
		waitFor(() -> server.records("coupon").stream().filter(c -> c.getString("uid").equals(uid(phone))).count() == 3);
		assertEquals(1, server.records("share").stream().filter(s -> s.getString("uid").equals(uid(phone))).count());
	}

	@Test
	public void yhqWithPriceReturnsTheChosenUsableCoupon() {
		String phone = "13800010005";
		server.addUser(phone, "123456", "张三");
		server.giveCoupon(uid(phone), "大额券", 30, 200, 0, 0, "0", 30);
		server.giveCoupon(uid(phone), "小额券", 5, 30, 0, 0, "0", 30);
		oldLogin(phone);
		// With a price of 90 the test expects three entries for two coupons, and row 1 must be
		// 小额券, whose minimum of 30 fits 90, unlike the 200 minimum of 大额券.
		Intent in = new Intent().putExtra("price", 90D);
		YHQActivity a = launch(YHQActivity.class, in);
		final ListView list = pullList(a);
		waitFor(() -> list.getCount() == 3);
		tapRow(list, 1);
		assertTrue(a.isFinishing());
		// Picking a coupon finishes the screen with result code 96 and returns the YHQ object as
		// the serializable extra "yhq".
		assertEquals(96, shadowOf(a).getResultCode());
		YHQ chosen = (YHQ) shadowOf(a).getResultIntent().getSerializableExtra("yhq");
		assertEquals("小额券", chosen.getCoupon_type());
	}

	@Test
	public void myPointsShowsRulesAndAddsSharedPoints() {
		String phone = "13800010006";
		server.addUser(phone, "123456", "张三");
		oldLogin(phone);
		MyPointsActivity a = launch(MyPointsActivity.class, null);
		// The rules list is loaded asynchronously, so the test waits for the +10 entry before
		// checking the others.
		waitFor(() -> texts(a).contains("+10"));
		assertTrue(texts(a).contains("+5"));
		assertTrue(texts(a).contains(a.getString(R.string.share_point)));
		assertEquals("0", text(a, R.id.tv_point));
		click(a, R.id.btn_right);
		// Sharing adds 5 points. The new total must reach three places: the on-screen label, the
		// backend user row, and the copy in LocalParameter.
		waitForToast("分享成功,你通过分享获取5积分");
		assertEquals("5", text(a, R.id.tv_point));
		assertEquals(5, server.user(phone).getIntValue("user_integral"));
		assertEquals("5", LocalParameter.getInstance().getUserInfo().getUser_integral());
	}

	@Test
	public void choosePayTypeReturnsEachCode() {
		// Each pair is a view id and the result code its tap must return: 98 for Alipay, 97 for
		// WeChat and 99 for cash.
		int[][] choices = {{R.id.v_alipay, 98}, {R.id.v_alipay_wx, 97}, {R.id.v_cash, 99}};
		for (int[] c : choices) {
			// Every choice finishes the screen, so each one needs a fresh launch.
			ChoosePayTypeActivity a = launch(ChoosePayTypeActivity.class, null);
			click(a, c[0]);
			assertTrue(a.isFinishing());
			assertEquals(c[1], shadowOf(a).getResultCode());
		}
		// With showCashType set to false, the cash option must not be shown.
		ChoosePayTypeActivity a = launch(ChoosePayTypeActivity.class, new Intent().putExtra("showCashType", false));
		assertFalse(a.findViewById(R.id.ll_cash_pay).isShown());
	}
}
