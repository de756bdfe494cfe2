/*
 * Shared base screen that registers each activity with ActivityStack for its lifetime and flips
 * LocalParameter's activity-on flag between onResume and onPause. It also gives subclasses helpers
 * for a title bar with a back button, a title, and optional left and right slots; these look the
 * views up by fixed ids each time they are called.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.base.BaseActivity;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;

/**
 * 应用的基类
 * 
 */
public class YtBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every created screen is registered with the ActivityStack so it can be tracked; onDestroy removes
		// it again, so the two calls must stay paired.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is true only while a screen of this base is in the foreground; onPause clears
		// it again.
		LocalParameter.getInstance().setAtivityOn(true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalParameter.getInstance().setAtivityOn(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this screen from ActivityStack once it is destroyed, the counterpart of the
		// addActivity call in onCreate.
		ActivityStack.getInstance().finishActivity(this);
	}

	/**
	 * The layout must contain R.id.btn_back, or the lookup yields null and setting the listener
	 * throws; clicking it just finishes this activity.
	 */
	public void initBackBtn() {
		Button mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				YtBaseActivity.this.finish();
			}
		});
	}

	/**
	 * Takes a String, so a String argument binds here and goes straight into the R.id.tv_title
	 * view.
	 */
	public void setTitle(String title) {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(title);
	}

	@Override
	public void setTitle(int recId) {
		TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(getResources().getString(recId));
	}

	public void setRightText(String text) {
		// The right slot container is made visible before its button text is set, so calling this
		// also reveals the slot.
		findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
		Button mBtn = (Button) findViewById(R.id.btn_right);
		mBtn.setText(text);
	}

	public void setRightText(int recId) {
		findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
		Button mBtn = (Button) findViewById(R.id.btn_right);
		mBtn.setText(getResources().getString(recId));
	}

	/**
	 * Shares the R.id.fl_right slot with setRightText, showing an image in R.id.iv_img instead of
	 * button text.
	 */
	public void setRightImg(int resouceId) {
		findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
		ImageView mIvImg = (ImageView) findViewById(R.id.iv_img);
		mIvImg.setImageResource(resouceId);
	}

	public void setLeftImg(int resouceId) {
		findViewById(R.id.fl_left).setVisibility(View.VISIBLE);
		ImageView mIvImg = (ImageView) findViewById(R.id.iv_left);
		mIvImg.setImageResource(resouceId);
	}

}
