package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.receiver.MyPushReceiver;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in the test JVM and the app's settings point
 * at it before PathConfig loads (once per Robolectric sandbox).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Started while the class loads, before any app class reads the server settings; port 0 takes
	 * a free port.
	 */
	protected static final BackendServer server = startServer();
	/**
	 * Tax types and pay codes as the app sends them.
	 */
	protected static final int CHARTER = 1, SHARED = 2, ALIPAY = 1, CASH = 2, WECHAT = 3;

	private static BackendServer startServer() {
		BackendServer s = BackendServer.start(0);
		System.setProperty("yt.server", s.baseUrl());
		System.setProperty("yt.old.server", s.oldBaseUrl());
		return s;
	}

	/** Lets the requests a test left under way answer within that test, not in the next one. */
	@After
	public void settle() {
		// Waits until threads named HttpUtils and BitmapUtils have ended, then idles the looper so
		// their posted callbacks run in this test.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().equals("HttpUtils") || t.getName().equals("BitmapUtils")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// A null intent is allowed; the target class is always set here.
		Intent i = intent == null ? new Intent() : intent;
		i.setClass(RuntimeEnvironment.getApplication(), cls);
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Idles the main looper until the condition holds, as network answers land on it. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 20 seconds; fail throws and so ends the loop.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				// Short sleeps let background threads progress between idles.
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
			// Each started intent is consumed: ones for other classes are dropped and no later
			// wait sees them.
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

	/** Waits for the toast, then clears the toasts so that a later wait needs a new one. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Cleared so a later wait for the same text needs a new toast.
		ShadowToast.reset();
	}

	/** The texts of the visible text views on the activity's screen. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible text views under the view, attached or not (as an adapter's row). */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Hidden views are skipped together with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The shown dialog with this text, waited for. */
	protected static Dialog dialog(String text) {
		final Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView info = d.findViewById(R.id.tv_info);
				// Only dialogs still showing count; if several match, the last one is used.
				if (d.isShowing() && info != null && text.equals(info.getText().toString())) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Waits for the app's dialog with this text and presses its confirm button. */
	protected static void confirmDialog(String text) {
		dialog(text).findViewById(R.id.btn_confirm).performClick();
	}

	/** Keeps the answer of an API call in got[0], its failure in got[1]. */
	protected static OnAPICallListener listener(String[] got) {
		return new OnAPICallListener() {
			public void onSuccess(String data) {
				// got[0] holds the answer, got[1] the failure message.
				got[0] = data;
			}
			public void onFail(String info) {
				got[1] = info;
			}
		};
	}

	/** Makes an API call and waits for its answer; fails on a failure answer. */
	protected static String answer(Consumer<OnAPICallListener> call) {
		String[] got = new String[2];
		call.accept(listener(got));
		// Returns on whichever of the two comes first.
		waitFor(() -> got[0] != null || got[1] != null);
		if (got[1] != null) {
			fail(got[1]);
		}
		return got[0];
	}

	protected static String uid(String phone) {
		return server.user(phone).getString("uid");
	}

	/** Books a ride 成都 -> 绵阳 for the signed-in user through the app's API, as the confirm screen does. */
	protected static Order book(int taxType, int payWay, String passengerPhone) {
		return Order.fromJSONString(answer(l -> APIService.getInstance().addOrder(1, "1", "2", "1", taxType, "天府广场", 104.0659, 30.6574,
				"绵阳站", 31.47, 104.74, System.currentTimeMillis() / 1000 + 3600, 0, 1, new ArrayList<Coupons>(), payWay, passengerPhone, l)));
	}

	/** The driver accepts, picks up and sets down: the order's trip is over. */
	protected static void endTrip(String orderId) {
		// These steps must run in this order.
		server.driverAccept(orderId);
		server.driverPickUp(orderId);
		server.driverArrive(orderId);
	}

	/** What the push service hands the app when the backend pushes. */
	protected static void push(String payload) {
		// The payload is sent as UTF-8 bytes under "payload".
		push(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
	}

	protected static void push(Intent extras) {
		Application app = RuntimeEnvironment.getApplication();
		// Aimed at MyPushReceiver only; idling afterwards lets its handling run before the test
		// goes on.
		app.sendBroadcast(extras.setClass(app, MyPushReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A plain JPEG picture, as a camera or gallery gives. */
	protected static byte[] picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 60, 60));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90, as a photo file would be.
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	protected static File writePicture(File f, int w, int h) throws IOException {
		// Creates missing parent folders before writing.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), picture(w, h));
		return f;
	}

	/** Signs a new user in through the app's own API and stores it as the login screen does. */
	protected static User signIn(String phone) {
		// Every test user gets the same password, which the login below uses.
		server.addUser(phone, "123456", "张三");
		JSONObject obj = JSON.parseObject(answer(l -> APIService.getInstance().login(phone, "123456", null, 1, l)));
		// Settings from the login answer are applied as the login screen applies them.
		Config.getInstance().parseSettingFromJSON(obj.getJSONObject("global_conf"));
		User user = User.fromJSON(obj.getJSONObject("user_info"));
		// The stored user keeps the password it signed in with.
		user.password = "123456";
		AppParameters.getInstance().saveUserInfo(user);
		try {
			// Lines are saved to the database so screens that read lines find them.
			AppContext.getInstance().getDbUtils().saveOrUpdateAll(Line.fromJSONArrayString(answer(APIService.getInstance()::listLines)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		assertNotNull(AppParameters.getInstance().getUserInfo());
		return user;
	}
}
