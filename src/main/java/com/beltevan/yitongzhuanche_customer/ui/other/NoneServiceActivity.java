/*
 * Shows a placeholder screen under a top bar titled with the app name. The bar's back button is
 * the only handled click, and it closes the screen.
 */
package com.beltevan.yitongzhuanche_customer.ui.other;

import android.os.Bundle;
import android.view.View;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

/**
 * 暂未开通的服务
 */
public class NoneServiceActivity extends YTBaseActivity implements View.OnClickListener {

	private TopBarView topBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_none_service);
		topBarView = (TopBarView) findViewById(R.id.tbv_header);
		topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getString(R.string.app_name), this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is checked, since this screen registers itself with the top bar alone.
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}
}
