/*
 * Covers registration, login, password reset, logout, and the forced logout when the same account
 * signs in elsewhere. It also checks the phone-number rule and how HttpCallBackUtils unwraps the
 * server's status and data envelope. Screens are driven with the AppTestCase helpers, and outcomes
 * are checked both in AppParameters, which holds the signed-in User, and in `server` records. post
 * sends a raw form request straight to the API, so a test can see how the backend treats an old
 * ucode.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.HttpCallBackUtils;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.LookPassActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.RegisterActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.UserCenterActivity;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SignInTest extends AppTestCase {

	@Test
	public void registerCountsDownRefusesWrongCodeAndSignsIn() throws Exception {
		// addUser returns the new user's uid, which is used below as the invite code.
		String inviter = server.addUser("13800004001", "123456", "王五");
		// The coupon count is taken before registering, so the single coupon that registration
		// adds can be detected.
		int coupons = server.records("coupon").size();
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.text_right);
		RegisterActivity reg = follow(RegisterActivity.class);
		type(reg, R.id.et_name, "赵六");
		type(reg, R.id.et_phone, "13800004002");
		Button codeButton = (Button) reg.findViewById(R.id.btn_fetch_verification);
		codeButton.performClick();
		// After a tap the button must show a countdown in the fifties and stay disabled.
		waitFor(() -> codeButton.getText().toString().matches("5\\d 秒"));
		assertFalse(codeButton.isEnabled());
		waitFor(() -> server.lastValidateCode("13800004002") != null);
		String code = server.lastValidateCode("13800004002");
		// A code that surely differs from the real one is typed: 111111 if the real code happens
		// to be 000000, and 000000 otherwise.
		type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.et_yq_uid, inviter);
		type(reg, R.id.et_pass, "654321");
		type(reg, R.id.et_pass_again, "654321");
		((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
		click(reg, R.id.btn_submit);
		waitForToast("验证码错误或已过期");
		assertFalse(reg.isFinishing());
		// A wrong code must not create the account at all.
		assertNull(server.user("13800004002"));

		type(reg, R.id.et_code, code);
		click(reg, R.id.btn_submit);
		waitForStarted(MainActivity.class);
		assertTrue(reg.isFinishing());
		// Signing in through registration must finish both the register screen and the login
		// screen under it.
		assertTrue(login.isFinishing());
		User user = AppParameters.getInstance().getUserInfo();
		assertEquals("赵六", user.name);
		assertEquals("654321", user.password);
		assertEquals(server.user("13800004002").getString("ucode"), user.ucode);
		assertEquals(inviter, server.user("13800004002").getString("yq_uid"));
		assertEquals(coupons + 1, server.records("coupon").size());
		// A successful sign-in also fills the local Line table.
		assertFalse(AppContext.getInstance().getDbUtils().findAll(Line.class).isEmpty());
	}

	@Test
	public void loginRefusesMalformedPhoneAndWrongPassword() throws Exception {
		server.addUser("13800004003", "123456", "张三");
		LoginActivity login = launch(LoginActivity.class, null);
		// A 10-digit number fails the local format check, so no dialog must open.
		type(login, R.id.et_tel, "1380000400");
		type(login, R.id.et_pass, "123456");
		click(login, R.id.btn_login);
		waitForToast("手机号码格式不正确!");
		assertNull(ShadowDialog.getLatestDialog());

		type(login, R.id.et_tel, "13800004003");
		type(login, R.id.et_pass, "000000");
		click(login, R.id.btn_login);
		waitForToast("密码错误");
		// A wrong password must leave no stored user.
		assertNull(AppParameters.getInstance().getUserInfo());

		type(login, R.id.et_pass, "123456");
		click(login, R.id.btn_login);
		waitForStarted(MainActivity.class);
		assertTrue(login.isFinishing());
		User user = AppParameters.getInstance().getUserInfo();
		assertEquals("13800004003", user.phone);
		assertEquals(server.user("13800004003").getString("ucode"), user.ucode);
		assertFalse(AppContext.getInstance().getDbUtils().findAll(Line.class).isEmpty());
	}

	@Test
	public void resetPasswordWithCodeSignsInWithTheNewOne() {
		server.addUser("13800004004", "123456", "李四");
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.tv_forget_pass);
		LookPassActivity look = follow(LookPassActivity.class);
		type(look, R.id.et_input_telephone, "13800004004");
		click(look, R.id.btn_fetch_verification);
		waitFor(() -> server.lastValidateCode("13800004004") != null);
		type(look, R.id.et_input_verification, server.lastValidateCode("13800004004"));
		type(look, R.id.et_new_password, "abcdef");
		type(look, R.id.et_confirm_password, "abcdef");
		click(look, R.id.btn_submit);
		waitForStarted(MainActivity.class);
		assertTrue(login.isFinishing());
		// The new password must reach both the backend and the stored User, together with the
		// ucode the backend holds.
		assertEquals("abcdef", server.user("13800004004").getString("password"));
		User user = AppParameters.getInstance().getUserInfo();
		assertEquals("abcdef", user.password);
		assertEquals(server.user("13800004004").getString("ucode"), user.ucode);
	}

	@Test
	public void logoutFromUserCentreEndsTheSession() throws Exception {
		String ucode = signIn("13800004005").ucode;
		UserCenterActivity centre = launch(UserCenterActivity.class, null);
		click(centre, R.id.btn_logout);
		confirmDialog("确定退出当前用户?");
		waitForStarted(LoginActivity.class);
		assertTrue(centre.isFinishing());
		assertNull(AppParameters.getInstance().getUserInfo());
		// Logout must clear the backend ucode to an empty string. A request carrying the old ucode
		// must then get status code 300.
		assertEquals("", server.user("13800004005").getString("ucode"));
		assertEquals(300, JSON.parseObject(post("userinfo/my", "ucode=" + ucode))
				.getJSONObject("status").getIntValue("code"));
	}

	@Test
	public void loggedInElsewhereLeadsToLoginWithUserRemoved() {
		signIn("13800004006");
		// A second login for the same phone changes the backend ucode, so the ucode stored on this
		// device no longer matches.
		APIService.getInstance().login("13800004006", "123456", null, 1, listener(new String[2]));
		waitFor(() -> !server.user("13800004006").getString("ucode").equals(AppParameters.getInstance().getUserInfo().ucode));
		UserCenterActivity centre = launch(UserCenterActivity.class, null);
		// Opening a screen after that must show the logged-in-elsewhere dialog. Confirming it
		// returns to login with the user removed.
		confirmDialog("该账号在其他地方登陆!");
		waitForStarted(LoginActivity.class);
		assertTrue(centre.isFinishing());
		assertNull(AppParameters.getInstance().getUserInfo());
	}

	@Test
	public void userAgreementOpensTheServedPage() throws Exception {
		RegisterActivity reg = launch(RegisterActivity.class, null);
		click(reg, R.id.tv_user_agree);
		WebViewActivity web = follow(WebViewActivity.class);
		assertTrue(texts(web).contains("用户服务协议"));
		String url = shadowOf((WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl();
		// The agreement page is loaded from SERVER_PATH, and fetching the same URL directly must
		// return 200 with the agreement heading.
		assertEquals(PathConfig.SERVER_PATH + "api.php/article/user_agree", url);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>用户服务协议</h3>"));
		}
	}

	@Test
	public void phoneNumberRule() {
		assertTrue(StringUtils.isPhoneNumber("13800004001"));
		assertTrue(StringUtils.isPhoneNumber("19912345678"));
		// The rejected numbers cover null, empty, too short, too long, a second digit of 2, a
		// first digit other than 1, a letter, a leading space and a +86 prefix.
		for (String bad : new String[] {null, "", "1380000400", "138000040011", "12800004001", "23800004001",
				"1380000400a", " 13800004001", "+8613800004001"}) {
			assertFalse(bad, StringUtils.isPhoneNumber(bad));
		}
	}

	@Test
	public void envelopeBranches() {
		String[] got = new String[2];
		// The test expects listener to put success data into got[0] and an error message into
		// got[1]. A code of 200 passes the data object on as a JSON string.
		new HttpCallBackUtils(listener(got)).onSuccess(new ResponseInfo<>("{\"status\":{\"code\":200,\"msg\":\"\"},\"data\":{\"a\":1}}"));
		assertEquals("{\"a\":1}", got[0]);
		assertNull(got[1]);
		got[0] = null;
		// A code of 400 passes the server's msg on as the error.
		new HttpCallBackUtils(listener(got)).onSuccess(new ResponseInfo<>("{\"status\":{\"code\":400,\"msg\":\"密码错误\"},\"data\":null}"));
		assertEquals("密码错误", got[1]);
		// An HTML body, a body without status, and an empty body must all give the same generic
		// error, and none of them reaches success.
		for (String bad : new String[] {"<html>502</html>", "{\"data\":{}}", ""}) {
			got[1] = null;
			new HttpCallBackUtils(listener(got)).onSuccess(new ResponseInfo<>(bad));
			assertEquals(bad, "服务器返回数据异常!", got[1]);
		}
		assertNull(got[0]);

		signIn("13800004007");
		launch(UserCenterActivity.class, null);
		got[1] = null;
		// Two code-300 replies in a row, with the user centre open, must call neither callback and
		// show exactly one dialog. The shared static logoutDialog is cleared once that dialog is
		// confirmed.
		for (int i = 0; i < 2; i++) {
			new HttpCallBackUtils(listener(got)).onSuccess(new ResponseInfo<>("{\"status\":{\"code\":300,\"msg\":\"x\"},\"data\":null}"));
		}
		assertNull(got[0]);
		assertNull(got[1]);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		confirmDialog("该账号在其他地方登陆!");
		assertNull(HttpCallBackUtils.logoutDialog);
	}

	private static String post(String path, String body) throws Exception {
		// Sends a form-encoded POST to API_BASE_PATH plus path and returns the body decoded as
		// UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(PathConfig.API_BASE_PATH + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
