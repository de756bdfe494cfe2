/*
 * Seeds a last known GPS position, starts the splash activity, follows whichever activity it
 * starts and renders that screen's view tree into a bitmap. It then prints the screen's class, the
 * PNG's path and the texts that texts collects.
 */
package com.beltevan.yitongzhuanche_customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beltevan.yitongzhuanche_customer.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see the README): launches the launcher activity with the backend stand-in
 * running, saves a screenshot of the screen that shows to target/start.png and prints its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		// Gives the shadow location manager a last known GPS fix with 20 m accuracy and the
		// current time, so that code asking for it after launch gets a position rather than null.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.6598);
		fix.setLongitude(104.0633);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Robolectric.buildActivity(SplashActivity.class).setup();
		// Advances the main looper by two seconds of simulated time, so that any task the splash
		// posted with a delay of up to two seconds runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Robolectric records started intents instead of launching them; if none was started, next
		// is null and the following line throws.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The class is resolved by name from the intent's component, so whichever screen the
		// splash chose is built with that same intent and its extras.
		Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		settle();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		// The view is measured and laid out at exactly 1080 by 1920 before drawing, because a view
		// that was never laid out has zero size and would draw nothing into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and the target folder must
		// already exist or FileOutputStream throws.
		File out = new File("target/start.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screen: " + screen.getClass().getName());
		System.out.println("Screenshot: " + out.getAbsolutePath());
		System.out.println("Texts: " + texts(screen));
	}
}
