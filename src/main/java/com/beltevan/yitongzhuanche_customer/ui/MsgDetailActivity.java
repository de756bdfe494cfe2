/*
 * Shows one message passed in as a JSON string under the "data" extra, filling the title, the
 * formatted creation time and the content from its fields.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;

import java.util.Date;

public class MsgDetailActivity extends YtBaseActivity {

	private TextView mTvTitle, mTvTime, mTvContent;
	
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_msg_detail);
		
		initBackBtn();
		setTitle(R.string.msg_title);
		
		data = getIntent().getStringExtra("data");
		JSONObject item = JSON.parseObject(data);
		mTvTitle = (TextView) findViewById(R.id.tv_msg_title);
		mTvTime = (TextView) findViewById(R.id.tv_time);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mTvTitle.setText(item.getString("title"));
		// create_time is in seconds, so it is scaled to milliseconds for Date; for example, 90
		// becomes 90000 ms.
		mTvTime.setText(ToolUtils.formateDate(new Date(item.getLongValue("create_time")*1000L), null));
		mTvContent.setText(item.getString("content"));
	}
}
