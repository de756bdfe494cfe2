/*
 * Shows the splash layout for SPLASH_DELAY milliseconds (1.5 s). It then opens MainActivity if a
 * saved user exists, or LoginActivity otherwise, forwards its own extras and closes itself.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

/**
 * 启动页：短暂显示后进入主页(已登录)或登录页，并把自己收到的extras传下去
 */
public class SplashActivity extends YTBaseActivity {

	private static final long SPLASH_DELAY = 1500;

	private Handler handler = new Handler();

	private Runnable goNextRunnable = new Runnable() {
		@Override
		public void run() {
			goNext();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler.postDelayed(goNextRunnable, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops goNext from starting the next screen after the
		// splash has already been left.
		handler.removeCallbacks(goNextRunnable);
	}

	private void goNext() {
		Intent intent;
		// The login check runs when the delay ends, not at creation.
		if (AppParameters.getInstance().getUserInfo() != null) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Extras are copied as a whole, so the next screen sees every key the splash was
			// started with.
			intent.putExtras(extras);
		}
		startActivity(intent);
		finish();
	}
}
