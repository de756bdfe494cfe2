/*
 * Turns a button into a countdown: a background thread counts down once per second and posts each
 * value to a Handler, which updates the button text. When the count ends or stop is called, the
 * Handler restores the normal text, re-enables the button and calls the optional finish listener.
 */
package com.beltevan.yitongzhuanche_customer.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * 将一个按钮改成一个简单的计时器
 */
public class TimerButtonAdapter {
	/** 循环条件 */
	private boolean flag = true;
	/** 定时器开始的秒数，默认为60秒 */
	private int seconds = 60;

	/** 作用的按钮 */
	private Button timeButton;

	/** 按钮正常时候的文本内容，默认为：获取验证码 */
	private String normalText = "获取验证码";

	/** 在运行时的文本，默认为%s（整数位秒数） */
	private String timeText = "%s";

	/** 计时器运行结束时的一些操作 */
	private OnTimerFinishListener listener;
	private Context context;

	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the adapter; that
	 * must be the UI thread for the button updates to work.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 每一秒需要变化的ui
			case 1:

				// timeText is a format string that receives the remaining seconds as text; for
				// example, "%s s" with 5 shows "5 s".
				timeButton.setText(String.format(timeText, msg.obj.toString()));

				break;
			// 计时器运行完成后的ui
			case 2:
				timeButton.setText(normalText);
				timeButton.setEnabled(true);
				if (listener != null) {
					listener.finish();
				}
				break;

			}
		}

	};

	/**
	 * With this constructor, finishing resets the button but no callback runs.
	 */
	public TimerButtonAdapter(Button timeButton, Context context) {
		this.timeButton = timeButton;
		this.context = context;
		this.listener = null;

	}

	public TimerButtonAdapter(Button timeButton, Context context,
			OnTimerFinishListener listener) {
		this.timeButton = timeButton;
		this.context = context;
		this.listener = listener;

	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public void setNormalText(String text) {
		this.normalText = text;
	}

	public void setTimeText(String text) {
		this.timeText = text;
	}

	/**
	 * 启动计时器
	 */
	public void start(boolean enabled) {
		// Resets the flag so that a stop from an earlier run doesn't end this one at once; each
		// call starts another thread.
		flag = true;
		timeButton.setEnabled(enabled);
		new Thread() {

			@Override
			public void run() {
				// With seconds = 60, the button shows 59 down to 0, one step per second, and
				// message 2 follows after the last one-second sleep. If seconds is zero or
				// negative, the loop is skipped and the button resets immediately.
				int i = seconds;
				while (i > 0 && flag) {
					i--;
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = i;
					handler.sendMessage(msg);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent after the loop ends by count or by stop, so the button is re-enabled and
				// finish runs in both cases.
				handler.sendEmptyMessage(2);

			}
		}.start();
	}

	public void stop() {
		// The thread checks the flag only between sleeps, so the reset can arrive up to a second
		// later.
		this.flag = false;
	}

	/**
	 * 计时器运行结束时需要进行的操作
	 */
	public interface OnTimerFinishListener {

		public void finish();
	}
}
