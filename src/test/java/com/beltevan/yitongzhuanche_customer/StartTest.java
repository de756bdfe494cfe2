/*
 * Checks which screen the splash leads to: with no signed-in user, the login screen with its login
 * button; after signIn, the main activity.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestCase {

	@Test
	public void withoutStoredUserTheLoginScreenShows() {
		launch(SplashActivity.class, null);
		// Two seconds of simulated main-looper time let the splash's delayed hand-off run before
		// follow looks for the started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(follow(LoginActivity.class).findViewById(R.id.btn_login));
	}

	@Test
	public void withStoredUserTheMainScreenShows() {
		signIn("13800000301");
		launch(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		follow(MainActivity.class);
	}
}
