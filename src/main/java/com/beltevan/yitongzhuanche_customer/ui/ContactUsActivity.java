/*
 * Displays the contact layout with a back button and takes its title from the "title" intent extra
 * supplied by the caller.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * @ClassName: ContactUsActivity
 * @Description: 联系我们界面
 */
public class ContactUsActivity extends YtBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initBackBtn();
		setTitle(getIntent().getStringExtra("title"));
	}
}
