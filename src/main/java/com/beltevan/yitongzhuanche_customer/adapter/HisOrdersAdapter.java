/*
 * Binds one history-order JSON object to a list row: car-type and comment-status labels from two
 * flags, the creation time, and the start and destination names.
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
 * 历史订单适配器
 */
public class HisOrdersAdapter extends QuickAdapter<JSONObject>{

	public HisOrdersAdapter(Context context, int layoutResId, List<JSONObject> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, JSONObject item) {
		// Only the exact string "1" picks the special-car label; any other value, or a missing
		// key, gives carpooling.
		if ("1".equals(item.getString("tax_type"))) {
			helper.setText(R.id.tv_car_type, context.getString(R.string.special_car));
		} else {
			helper.setText(R.id.tv_car_type, context.getString(R.string.carpooling));
		}
		if ("1".equals(item.getString("is_contents"))) {
			helper.setText(R.id.tv_is_comment, context.getString(R.string.have_comment));
		} else {
			helper.setText(R.id.tv_is_comment, context.getString(R.string.have_not_comment));
		}
		
		// create_time is in seconds and is scaled to milliseconds for Date, e.g. 1600000000
		// becomes 1600000000000.
		helper.setText(R.id.tv_time, ToolUtils.formateDate(new Date(item.getLong("create_time")*1000), null));
		helper.setText(R.id.tv_from, item.getString("name"));
		helper.setText(R.id.tv_to, item.getString("to_name"));
	}

}
