/*
 * Drives the user-centre screens against the test server. Each test signs in its own phone number
 * and seeds server data such as messages, coupons or an app version. It then acts through helpers
 * like type and click and checks both what the screen shows and what the server stored, through
 * server.user, server.records and server.file. The private helpers at the end count message rows,
 * read a loaded avatar bitmap and pick an item from the photo-source sheet. The nested provider
 * answers the media call that the camera path makes.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;
import com.beltevan.yitongzhuanche_customer.core.MessageCenter;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.service.UpdateService;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.AboutUsActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.ChangePasswordActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.HelpActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.LookLostActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgCenterActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyCouponsActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyOrdersActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.ProposalActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.UserCenterActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserCentreTest extends AppTestCase {

	@Test
	public void userCentreShowsTheUserAndOpensEachEntry() {
		User user = signIn("13800008001");
		// The avatar path is saved into the stored user before launch and is read back from
		// server.file below, so it must name a file the server serves.
		user.avatar = "Uploads/driver/101.png";
		AppParameters.getInstance().saveUserInfo(user);
		// A single message for this uid is what makes the new-message badge appear.
		server.postMessage(user.uid, "通知", "内容");
		UserCenterActivity a = launch(UserCenterActivity.class, null);
		// Both the badge and the avatar arrive asynchronously, so the test polls until the badge
		// shows and the avatar is a bitmap other than the placeholder.
		waitFor(() -> a.findViewById(R.id.iv_new_message).isShown() && bitmapOf(a, R.id.iv_avatar) != null);
		Bitmap seeded = BitmapFactory.decodeByteArray(server.file(user.avatar), 0, server.file(user.avatar).length);
		// Holds only if the shown avatar is cut to the seeded image's shorter side; a 200×300
		// seed, for example, must show 200 wide.
		assertEquals(Math.min(seeded.getWidth(), seeded.getHeight()), bitmapOf(a, R.id.iv_avatar).getWidth());
		assertTrue(texts(a).contains("张三"));
		assertTrue(texts(a).contains("5.0"));
		// Each pair is an entry view id and the activity its click must start; the loop clicks
		// them in order on the same centre activity.
		Object[][] entries = {{R.id.ll_user_info, UserInfoActivity.class}, {R.id.ll_my_trips, MyOrdersActivity.class},
				{R.id.ll_discount_coupon, MyCouponsActivity.class}, {R.id.ll_message_center, MsgCenterActivity.class},
				{R.id.ll_help, HelpActivity.class}, {R.id.ll_about, AboutUsActivity.class}};
		for (Object[] e : entries) {
			click(a, (Integer) e[0]);
			waitForStarted((Class<?>) e[1]);
		}
	}

	@Test
	public void profileIsSavedWithCameraPhotoAndShownOnReopening() throws Exception {
		// Storage is marked mounted and MediaScanner is registered under the media authority
		// before the activity exists, so the camera option finds both when it prepares its output
		// file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		signIn("13800008002");
		// Built through a controller rather than launch, so that the same screen can be recreated
		// after the camera opens.
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		Intent camera = pickPhoto(c.get(), R.string.take_pic_from_camera, MediaStore.ACTION_IMAGE_CAPTURE);
		c.recreate(); // the system reclaims the screen while the camera is open
		// After recreate, c.get() is a new instance, so the pending camera request must survive
		// through saved state for the result below to be handled.
		UserInfoActivity a = c.get();
		// Writes a 1200×1600 picture into the file that the camera intent named as EXTRA_OUTPUT;
		// the result then carries no data intent, because the image is in that file.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1200, 1600);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		type(a, R.id.et_name, "李四");
		((RadioGroup) a.findViewById(R.id.rg_sex)).check(R.id.rb_female);
		type(a, R.id.et_email, "lisi@example.com");
		click(a, R.id.tv_birthday);
		// The birthday picker is the latest dialog; setting year 1990, month 5 and day 7 and
		// submitting must give the zero-padded text 1990-05-07.
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.year)).setValue(1990);
		((NumberPicker) picker.findViewById(R.id.month)).setValue(5);
		((NumberPicker) picker.findViewById(R.id.day)).setValue(7);
		picker.findViewById(R.id.btnSubmit).performClick();
		assertEquals("1990-05-07", text(a, R.id.tv_birthday));
		click(a, R.id.text_right);
		waitForToast("更新成功!");

		JSONObject stored = server.user("13800008002");
		assertEquals("李四", stored.getString("real_name"));
		assertEquals(2, stored.getIntValue("sex"));
		assertEquals("lisi@example.com", stored.getString("email"));
		// The server keeps the birthday as epoch seconds of local midnight, parsed here in the
		// default time zone, so the app must send seconds computed in that same zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-07").getTime() / 1000, stored.getLongValue("birthday"));
		Bitmap uploaded = BitmapFactory.decodeByteArray(server.file(stored.getString("head_img")), 0, server.file(stored.getString("head_img")).length);
		// 600 is the 1200-wide photo halved; the gallery case below expects 750, a quarter of
		// 3000.
		assertEquals(600, uploaded.getWidth());

		// A new screen must show every saved field and load the uploaded avatar at its 600 width.
		UserInfoActivity again = launch(UserInfoActivity.class, null);
		assertEquals("李四", text(again, R.id.et_name));
		assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
		assertEquals("lisi@example.com", text(again, R.id.et_email));
		assertEquals("1990-05-07", text(again, R.id.tv_birthday));
		assertEquals("13800008002", text(again, R.id.tv_phone));
		waitFor(() -> bitmapOf(again, R.id.iv_avatar) != null && bitmapOf(again, R.id.iv_avatar).getWidth() == 600);
	}

	@Test
	public void profileTakesAGalleryPhotoAndRefusesAMalformedEmail() {
		signIn("13800008003");
		UserInfoActivity a = launch(UserInfoActivity.class, null);
		// The toast is read without waiting, so the malformed address must be refused by the app
		// before any request; the server's email stays empty.
		type(a, R.id.et_email, "lisi@example");
		click(a, R.id.text_right);
		assertEquals("邮箱地址格式不正确!", ShadowToast.getTextOfLatestToast());
		assertEquals("", server.user("13800008003").getString("email"));

		Intent gallery = pickPhoto(a, R.string.take_pic_from_album, Intent.ACTION_PICK);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves the bytes of a 3000×2000 picture for the picked uri,
		// so the activity can open it like a gallery item.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture(3000, 2000)));
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// An empty email must be accepted, and the save goes through with the gallery photo.
		type(a, R.id.et_email, "");
		click(a, R.id.text_right);
		waitForToast("更新成功!");
		byte[] avatar = server.file(server.user("13800008003").getString("head_img"));
		assertEquals(750, BitmapFactory.decodeByteArray(avatar, 0, avatar.length).getWidth());
	}

	@Test
	public void changedPasswordLogsTheUserIn() {
		signIn("13800008004");
		ChangePasswordActivity a = launch(ChangePasswordActivity.class, null);
		type(a, R.id.et_old_password, "123456");
		type(a, R.id.et_password, "654321");
		type(a, R.id.et_password_again, "654321");
		click(a, R.id.btn_submit);
		waitForToast("修改密码成功");
		// The screen finishes itself once the change succeeds.
		assertTrue(a.isFinishing());

		// Logging in with the new password proves the server kept it; the stored user must then
		// carry it too.
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_tel, "13800008004");
		type(login, R.id.et_pass, "654321");
		click(login, R.id.btn_login);
		waitForStarted(MainActivity.class);
		assertEquals("654321", AppParameters.getInstance().getUserInfo().password);
	}

	@Test
	public void passwordChangeRefusesMismatchAndWrongOldPassword() {
		signIn("13800008005");
		ChangePasswordActivity a = launch(ChangePasswordActivity.class, null);
		type(a, R.id.et_old_password, "123456");
		type(a, R.id.et_password, "654321");
		type(a, R.id.et_password_again, "654322");
		click(a, R.id.btn_submit);
		// The mismatch is caught at once by the app; the wrong old password further down is only
		// caught by the server's reply, hence waitForToast.
		assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
		// et_password still holds 654321, so only the old password and the repeat change here.
		type(a, R.id.et_old_password, "111111");
		type(a, R.id.et_password_again, "654321");
		click(a, R.id.btn_submit);
		waitForToast("原密码错误");
		// Neither refusal may change the password on the server.
		assertEquals("123456", server.user("13800008005").getString("password"));
	}

	@Test
	public void messagesRefreshOpenAsReadAndClear() {
		MessageCenter.getInstance().clear(); // a fresh process: the sandbox keeps the cache of earlier tests' users
		User user = signIn("13800008006");
		server.postMessage(user.uid, "行程提醒", "明天8点出发");
		// Built through a controller so that pause and resume can be driven later on the same
		// centre.
		ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
		waitFor(() -> centre.get().findViewById(R.id.iv_new_message).isShown());
		click(centre.get(), R.id.ll_message_center);
		MsgCenterActivity list = follow(MsgCenterActivity.class);
		waitFor(() -> rows(list) == 1);

		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// Position 1 rather than 0 because the list has a header row ahead of the single message.
		lv.performItemClick(null, 1, lv.getItemIdAtPosition(1));
		MsgDetailActivity detail = follow(MsgDetailActivity.class);
		assertTrue(texts(detail).contains("行程提醒"));
		// The body must be shown with two full-width spaces as an indent.
		assertTrue(texts(detail).contains("　　明天8点出发"));
		// Opening the detail must mark the message as read on the server; the test polls the
		// records until is_read is 1.
		waitFor(() -> server.records("message").stream().anyMatch(m -> user.uid.equals(m.getString("uid")) && m.getIntValue("is_read") == 1));
		// Pausing and resuming must make the centre query its unread count again, after which the
		// badge has to hide.
		centre.pause().resume();
		waitFor(() -> !centre.get().findViewById(R.id.iv_new_message).isShown());

		server.postMessage(user.uid, "优惠活动", "周末八折");
		((PullToRefreshListView) list.findViewById(R.id.plv_messages)).autoRefresh();
		waitFor(() -> rows(list) == 2);
		assertTrue(texts(list).contains("[优惠活动]"));

		// The clear action must hide every message of this user on the server (is_hide 1) and
		// empty the list.
		click(list, R.id.text_right);
		waitFor(() -> rows(list) == 0);
		assertTrue(server.records("message").stream().filter(m -> user.uid.equals(m.getString("uid"))).allMatch(m -> m.getIntValue("is_hide") == 1));
	}

	@Test
	public void couponsListWithTheirTermsAndShareOpens() {
		User user = signIn("13800008007");
		server.giveCoupon(user.uid, "满50减10", 10, 50, 0, 0, "0", 30);
		// A worth below 1 is a rate: 0.8 must show as 8.0 with 折, while the worth 10 shows as 10.0
		// with 元.
		server.giveCoupon(user.uid, "拼车八折券", 0.8, 0, 1, 2, "1", 7);
		MyCouponsActivity a = launch(MyCouponsActivity.class, null);
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		// The adapter's count includes its header and footer rows, so the two coupons sit at
		// positions 1 and 2.
		waitFor(() -> lv.getAdapter().getCount() == 4);
		List<String> shown = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			shown.addAll(texts(lv.getAdapter().getView(i, null, lv)));
		}
		assertTrue(shown.toString(), shown.containsAll(List.of("满50减10", "10.0", "元", "包车、拼车均可使用", "拼车八折券", "8.0", "折", "可与其他优惠券同时使用")));
		assertTrue(shown.contains("成都<-->绵阳"));
		View row = null;
		List<String> units = new ArrayList<>();
		// Passing the previous row back in the order 1, 2, 1, 2 makes each call rebind a row last
		// used for the other coupon; the units must equal those of the first pass, so a reused row
		// may not keep the other coupon's unit.
		for (int i : new int[] {1, 2, 1, 2}) {
			row = lv.getAdapter().getView(i, row, lv); // a scrolled list hands its row back for the next item
			units.add(text(row, R.id.tv_yuan));
		}
		assertEquals(units.subList(0, 2), units.subList(2, 4));
		assertTrue(units.toString(), units.containsAll(List.of("元", "折")));
		// text_right on this screen must open ShareActivity.
		click(a, R.id.text_right);
		follow(ShareActivity.class);
	}

	@Test
	public void helpOpensGuideStoresProposalAndLostReportAndOpensContact() {
		User user = signIn("13800008008");
		HelpActivity help = launch(HelpActivity.class, null);
		click(help, R.id.ll_use_help);
		WebViewActivity guide = follow(WebViewActivity.class);
		// The guide must load from the server's article endpoint for user_guide.
		assertEquals(server.baseUrl() + "api.php/article/user_guide", shadowOf((WebView) guide.findViewById(R.id.wv_page)).getLastLoadedUrl());

		click(help, R.id.ll_complaint_suggest);
		ProposalActivity proposal = follow(ProposalActivity.class);
		type(proposal, R.id.ev_content, "司机很准时");
		click(proposal, R.id.text_right);
		waitForToast("提交成功!");
		// Each submission must be stored with the user's uid and the exact typed content, under
		// proposal or lost respectively.
		assertTrue(server.records("proposal").stream().anyMatch(r -> user.uid.equals(r.getString("uid")) && "司机很准时".equals(r.getString("content"))));

		click(help, R.id.ll_look_lost);
		LookLostActivity lost = follow(LookLostActivity.class);
		type(lost, R.id.ev_content, "黑色雨伞落在车上");
		click(lost, R.id.text_right);
		waitForToast("提交成功!");
		assertTrue(server.records("lost").stream().anyMatch(r -> user.uid.equals(r.getString("uid")) && "黑色雨伞落在车上".equals(r.getString("content"))));

		click(help, R.id.ll_contact_client);
		follow(CallingActivity.class);
	}

	@Test
	public void emptyProposalAndLostReportAreRefused() {
		signIn("13800008009");
		// Both screens must refuse empty content with the same toast, read at once, and stay open.
		for (Class<? extends Activity> c : List.of(ProposalActivity.class, LookLostActivity.class)) {
			Activity a = launch(c, null);
			click(a, R.id.text_right);
			assertEquals("提交内容不能为空!", ShadowToast.getTextOfLatestToast());
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void aboutShowsVersionPagesAndOffersANewerVersion() {
		signIn("13800008010");
		// Launching the main screen must fetch the version info into AppParameters; the about
		// screen then compares the installed version against it.
		launch(MainActivity.class, null);
		waitFor(() -> AppParameters.getInstance().getUpdateInfo().contains("1.0"));
		AboutUsActivity a = launch(AboutUsActivity.class, null);
		assertEquals("V1.0", text(a, R.id.tv_version));
		click(a, R.id.ll_update);
		// The server offers the installed version, so the update entry only toasts.
		assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
		// Each entry id is paired with the article name its page URL must end in.
		Object[][] pages = {{R.id.ll_law, "privacy_agree"}, {R.id.ll_protocol, "user_agree"}, {R.id.ll_about_yt, "about_us"}};
		for (Object[] p : pages) {
			click(a, (Integer) p[0]);
			assertEquals(server.baseUrl() + "api.php/article/" + p[1], waitForStarted(WebViewActivity.class).getStringExtra("url"));
		}

		// The version change is server state, so finally restores 1.0 even when an assertion
		// fails.
		server.setAppVersion("1.1", null);
		try {
			launch(MainActivity.class, null);
			waitFor(() -> AppParameters.getInstance().getUpdateInfo().contains("1.1"));
			AboutUsActivity b = launch(AboutUsActivity.class, null);
			assertEquals("有新版本", text(b, R.id.tv_version_tips));
			click(b, R.id.ll_update);
			// A newer version must start UpdateService with the apk URL built from that version.
			Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
			assertEquals(server.baseUrl() + "Uploads/app/yitongzhuanche_1.1.apk", download.getStringExtra("url"));
		} finally {
			server.setAppVersion("1.0", null);
		}
	}

	@Test
	public void aboutOffersAVersionWhoseMinorPartHasMoreDigits() {
		// Sets the installed versionName to 1.9 through the package manager shadow.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		signIn("13800008011");
		// 1.10 must count as newer than 1.9, which holds only if the minor parts compare as
		// numbers (10 > 9); compared as text or as a decimal, 1.10 comes before 1.9 and no update
		// would be offered.
		server.setAppVersion("1.10", null);
		try {
			launch(MainActivity.class, null);
			waitFor(() -> AppParameters.getInstance().getUpdateInfo().contains("1.10"));
			AboutUsActivity a = launch(AboutUsActivity.class, null);
			assertEquals("V1.9", text(a, R.id.tv_version));
			assertEquals("有新版本", text(a, R.id.tv_version_tips));
			click(a, R.id.ll_update);
			assertEquals(server.baseUrl() + "Uploads/app/yitongzhuanche_1.10.apk",
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
		} finally {
			server.setAppVersion("1.0", null);
		}
	}

	private static int rows(MsgCenterActivity a) {
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		// The ListView's adapter includes header and footer views, so an adapter count of 3 with
		// one header and one footer means 1 message.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static Bitmap bitmapOf(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// The icon_user placeholder is recognised by its constant state, which drawables loaded
		// from the same resource share; null means the avatar has not loaded yet or is not a
		// bitmap.
		return d instanceof BitmapDrawable && !(d.getConstantState() == a.getResources().getDrawable(R.drawable.icon_user).getConstantState())
				? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Taps the avatar, picks the sheet item and returns the intent the app started for the photo. */
	private static Intent pickPhoto(Activity a, int item, String action) {
		click(a, R.id.iv_avatar);
		// The sheet's items are matched by text against the given string resource, and the match
		// is clicked.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			View v = items.getChildAt(i);
			if (a.getString(item).equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		// If no activity was started for result, this is null and the test fails here; otherwise
		// the started intent must carry the expected action.
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(action, started.getAction());
		return started;
	}

	/** The device's media scanner, which the framework asks to turn a camera's file:// output into a media uri (here the file's own). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Every other operation does nothing: query and getType give null, insert gives null, and
		 * update and delete affect 0 rows.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		public boolean onCreate() {
			return true;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}
		public String getType(Uri u) {
			return null;
		}
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}
		public int delete(Uri u, String s, String[] a) {
			return 0;
		}
		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
