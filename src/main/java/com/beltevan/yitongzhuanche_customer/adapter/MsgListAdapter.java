/*
 * Binds one message JSON object to a list row, filling title, content and a formatted creation
 * time.
 */
package com.beltevan.yitongzhuanche_customer.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Date;
import java.util.List;

/**
 * 消息列表适配器
 *
 */
public class MsgListAdapter extends QuickAdapter<JSONObject>{

	public MsgListAdapter(Context context, int layoutResId, List<JSONObject> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, JSONObject item) {
		helper.setText(R.id.tv_msg_title, item.getString("title"));
		helper.setText(R.id.tv_msg_content, item.getString("content"));
		// getLongValue gives a primitive long, so a missing create_time becomes 0; the seconds
		// value is multiplied by 1000 because Date takes milliseconds.
		helper.setText(R.id.tv_msg_time, ToolUtils.formateDate(new Date(item.getLongValue("create_time")*1000), null));
	}

}
