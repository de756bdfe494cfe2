/*
 * Shows a screen titled from the launching intent's "title" extra, with text made of the
 * version_code label followed by the version name that SystemUtils reports.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.R;

public class VersionInfoActivity extends YtBaseActivity {

	private TextView mTvVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_info);
		initBackBtn();
		setTitle(getIntent().getStringExtra("title"));
		init();
	}
	
	private void init()
	{
		mTvVersion = (TextView)findViewById(R.id.tv_version);
		mTvVersion.setText(getString(R.string.version_code)+SystemUtils.getVersionName(this));
	}

}
