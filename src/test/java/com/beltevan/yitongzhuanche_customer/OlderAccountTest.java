package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.rec.CustNotificationReceiver;
import com.beltevan.yitongzhuanche_customer.ui.ChangePassActivity;
import com.beltevan.yitongzhuanche_customer.ui.ContactUsActivity;
import com.beltevan.yitongzhuanche_customer.ui.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.LookPassActivity;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;
import com.beltevan.yitongzhuanche_customer.ui.UserInfoActivity;
import com.beltevan.yitongzhuanche_customer.ui.VersionInfoActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.RegisterActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.fentero.datepicker.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.function.Consumer;

/**
 * Drives the older account screens and HttpService calls against the test server. Each test uses
 * its own phone number, so keep new numbers distinct from the ones already here.
 */
public class OlderAccountTest extends AppTestCase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String str(int id) {
		return app().getString(id);
	}

	/** Logs a new user in through the older login screen; returns the user's phone. */
	private static String oldSignIn(String phone) {
		// Waits for the main screen, so the login has been accepted and the user saved locally
		// before the caller goes on.
		oldLogin(phone);
		waitForStarted(MainActivity.class);
		return phone;
	}

	/** Adds the user and presses login on the older login screen with its password. */
	private static void oldLogin(String phone) {
		// Every user here gets password "123456". The password tests type it as the old password,
		// so changing it means changing them too.
		server.addUser(phone, "123456", "张三");
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pass, "123456");
		click(login, R.id.btn_login);
	}

	/** Clicks the text view showing the given text in the latest dialog. */
	private static void clickInDialog(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	/** Makes an older API call as the app does and waits for its answer; true when the server refused it. */
	private static boolean refused(Consumer<IHttpCallSuccessed> call) {
		// One-element array, because the anonymous callback can only write to an effectively final
		// holder. null means no answer yet, which is not the same as false.
		final Boolean[] failed = new Boolean[1];
		call.accept(new IHttpCallSuccessed() {
			public void onSuccess(String data, int type) {
				failed[0] = false;
			}
			public void onFail() {
				failed[0] = true;
			}
		});
		waitFor(() -> failed[0] != null);
		// Unboxing is safe here, because waitFor returned only once a callback set the value.
		return failed[0];
	}

	/** A code other than the one last sent to the phone. */
	private static String wrongCode(String phone) {
		// Chooses whichever of two fixed codes differs from the one last sent, so the code is
		// wrong even if the server sent "000000". With no code sent yet, the result is "000000".
		return "000000".equals(server.lastValidateCode(phone)) ? "111111" : "000000";
	}

	/**
	 * Depth-first search for the first view whose whole text equals the given text, in child
	 * order. Returns null when nothing matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition stops the descent at views that are not
		// groups.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void loginKeepsTheUserAndOpensTheMainScreen() {
		String phone = "13800009001";
		oldLogin(phone);
		// Posted after login is pressed but before the main screen is followed. The unread badge
		// is then expected to read "1".
		server.postMessage(uid(phone), "系统通知", "欢迎");
		MainActivity main = follow(MainActivity.class);
		UserInfo ui = LocalParameter.getInstance().getUserInfo();
		assertEquals(phone, ui.getPhone());
		assertEquals(server.user(phone).getString("ucode"), ui.getUcode());
		assertEquals(server.user(phone).getString("uid"), ui.getUid());
		waitFor(() -> "1".equals(text(main, R.id.right_point)));
		// The password is not kept. A new login screen shows the phone again but leaves the
		// password field empty.
		assertEquals("", LocalParameter.getInstance().getString("pass"));
		LoginActivity again = launch(LoginActivity.class, null);
		assertEquals(phone, text(again, R.id.et_tel));
		assertEquals("", text(again, R.id.et_pass));
	}

	@Test
	public void loginTipsEmptyFieldsAndLinksToRegister() {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_tel, "");
		type(login, R.id.et_pass, "123456");
		click(login, R.id.btn_login);
		assertEquals(str(R.string.tip_input_phone), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_tel, "13800009002");
		type(login, R.id.et_pass, "");
		click(login, R.id.btn_login);
		assertEquals(str(R.string.tip_input_pass), ShadowToast.getTextOfLatestToast());
		click(login, R.id.btn_right);
		waitForStarted(RegisterActivity.class);
	}

	@Test
	public void lookPassChangesThePasswordWithTheSentCode() {
		String phone = "13800009003";
		server.addUser(phone, "123456", "张三");
		LookPassActivity a = launch(LookPassActivity.class, null);
		type(a, R.id.et_tel, phone);
		click(a, R.id.tv_get_code);
		waitForToast(str(R.string.get_code_success));
		TextView btn = a.findViewById(R.id.tv_get_code);
		// The get-code button turns into a countdown: it is disabled and its label ends with the
		// seconds suffix.
		waitFor(() -> !btn.isEnabled() && btn.getText().toString().endsWith("秒后获取"));
		// A wrong code sent straight to the older API is refused, and the stored password stays
		// "123456".
		assertTrue(refused(c -> HttpService.get().lookPass(phone, "654321", wrongCode(phone), c, 2)));
		waitForToast("验证码错误或已过期");
		assertEquals("123456", server.user(phone).getString("password"));
		type(a, R.id.et_pass, "654321");
		type(a, R.id.et_pass_again, "654321");
		type(a, R.id.et_code, wrongCode(phone));
		click(a, R.id.btn_submit);
		// Read without waiting, so the screen must reject a code that differs from the one sent
		// before making any request.
		assertEquals(str(R.string.tip_code_not_same), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_code, server.lastValidateCode(phone));
		click(a, R.id.btn_submit);
		waitForToast(str(R.string.tip_look_pass_success));
		assertEquals("654321", server.user(phone).getString("password"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void olderRegistrationTakesOnlyTheSentCode() {
		String phone = "13800009010";
		assertFalse(refused(c -> HttpService.get().getCode(phone, c, 1)));
		// A refused registration must create no user at all.
		assertTrue(refused(c -> HttpService.get().reg("李四", "123456", phone, "", wrongCode(phone), c, 2)));
		assertNull(server.user(phone));
		assertFalse(refused(c -> HttpService.get().reg("李四", "123456", phone, "", server.lastValidateCode(phone), c, 2)));
		assertEquals("李四", server.user(phone).getString("real_name"));
	}

	@Test
	public void changePassChangesThePassword() {
		String phone = oldSignIn("13800009004");
		ChangePassActivity a = launch(ChangePassActivity.class, null);
		type(a, R.id.et_old_pass, "123456");
		type(a, R.id.et_pass, "abc123");
		type(a, R.id.et_pass_again, "abc123");
		click(a, R.id.btn_submit);
		waitForToast(str(R.string.tip_change_pass_success));
		assertEquals("abc123", server.user(phone).getString("password"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePassRefusesWeakOrUnrepeatedPasswords() {
		String phone = oldSignIn("13800009005");
		ChangePassActivity a = launch(ChangePassActivity.class, null);
		type(a, R.id.et_old_pass, "123456");
		type(a, R.id.et_pass, "654321");
		type(a, R.id.et_pass_again, "654321");
		click(a, R.id.btn_submit);
		// "654321" is refused with msg_info, while "abc123" is accepted below.
		assertEquals(str(R.string.msg_info), ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pass, "abc123");
		type(a, R.id.et_pass_again, "abc124");
		click(a, R.id.btn_submit);
		assertEquals(str(R.string.tip_pass_not_same), ShadowToast.getTextOfLatestToast());
		// Only the old password and the repeat are retyped. The new password field still holds
		// "abc123", so now only the old password is wrong.
		type(a, R.id.et_old_pass, "000000");
		type(a, R.id.et_pass_again, "abc123");
		click(a, R.id.btn_submit);
		// This check happens on the server, so the test waits for the toast.
		waitForToast("原密码错误");
		assertEquals("123456", server.user(phone).getString("password"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void userInfoShowsAndSavesTheProfile() throws Exception {
		String phone = oldSignIn("13800009006");
		UserInfoActivity a = launch(UserInfoActivity.class, null);
		waitFor(() -> phone.equals(text(a, R.id.tv_phone)));
		assertTrue(texts(a).contains("张三"));
		assertTrue(texts(a).contains("男"));
		assertEquals(server.user(phone).getString("uid"), text(a, R.id.tv_yqm));

		type(a, R.id.et_name, "李四");
		click(a, R.id.tv_sex);
		clickInDialog("女");
		click(a, R.id.tv_birth);
		Dialog leap = ShadowDialog.getLatestDialog();
		((WheelView) leap.findViewById(R.id.day)).setCurrentItem(2000 - 1900);
		((WheelView) leap.findViewById(R.id.min)).setCurrentItem(1);
		((WheelView) leap.findViewById(R.id.sec)).setCurrentItem(28);
		((WheelView) leap.findViewById(R.id.day)).setCurrentItem(2001 - 1900);
		leap.findViewById(R.id.txt_sure).performClick();
		assertEquals("2001-02-28", text(a, R.id.tv_birth));
		click(a, R.id.tv_birth);
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(1990 - 1900);
		((WheelView) picker.findViewById(R.id.min)).setCurrentItem(4);
		((WheelView) picker.findViewById(R.id.sec)).setCurrentItem(16);
		picker.findViewById(R.id.txt_sure).performClick();
		assertEquals("1990-05-17", text(a, R.id.tv_birth));
		click(a, R.id.tv_birth);
		// When the picker opens again it starts at the date already chosen.
		assertEquals(16, ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.sec)).getCurrentItem());
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
		assertEquals("1990-05-17", text(a, R.id.tv_birth));
		// A valid number whose check character is X. Changing only its last character makes it
		// fail the check, as in userInfoRefusesABadIdCard.
		type(a, R.id.et_card, "11010519491231002X");

		click(a, R.id.iv_photo);
		clickInDialog(str(R.string.take_pic_from_album));
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// 3000 x 2000 pixels. The uploaded head image is expected to come back 750 pixels wide.
		File photo = writePicture(new File(app().getCacheDir(), "photo.jpg"), 3000, 2000);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		click(a, R.id.btn_right);
		waitFor(a::isFinishing);
		JSONObject u = server.user(phone);
		assertEquals("李四", u.getString("real_name"));
		assertEquals(2, u.getIntValue("sex"));
		// The birthday is stored as seconds since the epoch at local midnight of the chosen day,
		// using the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-17").getTime() / 1000, u.getLongValue("birthday"));
		assertEquals("11010519491231002X", u.getString("id_cart"));
		byte[] head = server.file(u.getString("head_img"));
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(head, 0, head.length, size);
		assertEquals(750, size.outWidth);
		UserInfo ui = LocalParameter.getInstance().getUserInfo();
		assertEquals("李四", ui.getReal_name());
		assertEquals(u.getString("head_img"), ui.getHead_img());
	}

	@Test
	public void userInfoRefusesABadIdCard() {
		String phone = oldSignIn("13800009007");
		UserInfoActivity a = launch(UserInfoActivity.class, null);
		waitFor(() -> phone.equals(text(a, R.id.tv_phone)));
		type(a, R.id.et_card, "110105194912310021");
		click(a, R.id.btn_right);
		assertEquals("身份证校验码错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// New users start with an empty id card. The refused number must not reach the server.
		assertEquals("", server.user(phone).getString("id_cart"));
	}

	@Test
	public void userInfoSavesAPhotoFromTheCamera() throws Exception {
		// External storage is marked mounted before the camera is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String phone = oldSignIn("13800009009");
		UserInfoActivity a = launch(UserInfoActivity.class, null);
		waitFor(() -> phone.equals(text(a, R.id.tv_phone)));
		click(a, R.id.iv_photo);
		clickInDialog(str(R.string.take_pic_from_camera));
		Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
		// The app supplies the output Uri. The test writes the picture there as a camera app
		// would, so the result carries no data intent.
		writePicture(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 40);
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
		click(a, R.id.btn_right);
		waitFor(a::isFinishing);
		assertTrue(server.file(server.user(phone).getString("head_img")).length > 0);
	}

	@Test
	public void versionAndContactScreensShowTheirText() throws Exception {
		String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
		VersionInfoActivity v = launch(VersionInfoActivity.class, new Intent().putExtra("title", "版本信息"));
		assertTrue(texts(v).contains(str(R.string.version_code) + version));
		assertTrue(texts(v).contains("版本信息"));
		ContactUsActivity c = launch(ContactUsActivity.class, new Intent().putExtra("title", "联系我们"));
		assertTrue(texts(c).contains(str(R.string.contact_us_info)));
	}

	@Test
	public void notificationOpensSplashWithNoScreenAndMainWithOne() {
		// With no screen of the app running, the notification opens the splash screen.
		app().sendBroadcast(new Intent().setClass(app(), CustNotificationReceiver.class));
		waitForStarted(SplashActivity.class);
		ActivityController<ContactUsActivity> c = Robolectric.buildActivity(ContactUsActivity.class).setup();
		app().sendBroadcast(new Intent().setClass(app(), CustNotificationReceiver.class));
		// Runs the broadcast before checking that, while a screen is up, nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
		c.pause().stop();
		app().sendBroadcast(new Intent().setClass(app(), CustNotificationReceiver.class));
		waitForStarted(MainActivity.class);
	}

	@Test
	public void sessionGoneAtTheOlderApiOpensTheLoginScreen() {
		String phone = oldSignIn("13800009008");
		// A second login for the same phone through the newer API ends the session the older
		// screens hold.
		answer(l -> APIService.getInstance().login(phone, "123456", null, 1, l));
		UserInfoActivity a = launch(UserInfoActivity.class, null);
		waitForStarted(LoginActivity.class);
		assertEquals("该账号在其他地方登陆或登录已失效,请重新登录!", ShadowToast.getTextOfLatestToast());
		assertNull(LocalParameter.getInstance().getUserInfo());
		assertTrue(a.isFinishing());
	}
}
