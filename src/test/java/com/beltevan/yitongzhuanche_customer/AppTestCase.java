package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.User;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in the test JVM and the app's settings point
 * at it before PathConfig loads (once per Robolectric sandbox).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static final BackendServer server = startServer();

	private static BackendServer startServer() {
		BackendServer s = BackendServer.start(0);
		System.setProperty("yt.server", s.baseUrl());
		System.setProperty("yt.old.server", s.oldBaseUrl());
		return s;
	}

	/** Lets the requests a test left under way answer within that test, not in the next one. */
	@After
	public void settle() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("HttpUtils") || t.getName().equals("BitmapUtils")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		Intent i = intent == null ? new Intent() : intent;
		i.setClass(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Idles the main looper until the condition holds, as network answers land on it. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the app starts the given activity and returns its intent. */
	protected static Intent waitForStarted(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Starts the activity an intent of the app named, as the system would. */
	protected static <T extends Activity> T follow(Class<T> cls) {
		return Robolectric.buildActivity(cls, waitForStarted(cls)).setup().get();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The texts of the visible text views on the activity's screen. */
	protected static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Signs a new user in through the app's own API and stores it as the login screen does. */
	protected static User signIn(String phone) {
		server.addUser(phone, "123456", "张三");
		final String[] data = new String[1];
		APIService.getInstance().login(phone, "123456", null, 1, new OnAPICallListener() {
			public void onSuccess(String d) {
				data[0] = d;
			}
			public void onFail(String info) {
				fail(info);
			}
		});
		waitFor(() -> data[0] != null);
		JSONObject obj = JSON.parseObject(data[0]);
		Config.getInstance().parseSettingFromJSON(obj.getJSONObject("global_conf"));
		User user = User.fromJSON(obj.getJSONObject("user_info"));
		user.password = "123456";
		AppParameters.getInstance().saveUserInfo(user);
		final boolean[] done = new boolean[1];
		APIService.getInstance().listLines(new OnAPICallListener() {
			public void onSuccess(String d) {
				try {
					AppContext.getInstance().getDbUtils().saveOrUpdateAll(Line.fromJSONArrayString(d));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				done[0] = true;
			}
			public void onFail(String info) {
				fail(info);
			}
		});
		waitFor(() -> done[0]);
		assertNotNull(AppParameters.getInstance().getUserInfo());
		return user;
	}
}
