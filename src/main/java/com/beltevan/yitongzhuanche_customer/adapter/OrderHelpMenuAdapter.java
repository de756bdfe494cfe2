/*
 * Fills each help-menu row with only the name field of its JSON object.
 */
package com.beltevan.yitongzhuanche_customer.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 订单帮助菜单适配器
 *
 */
public class OrderHelpMenuAdapter extends QuickAdapter<JSONObject>{

	public OrderHelpMenuAdapter(Context context, int layoutResId, List<JSONObject> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, JSONObject item) {
		// The row layout itself is whatever layoutResId the constructor was given; only tv_menu is
		// touched here.
		helper.setText(R.id.tv_menu, item.getString("name"));
	}

}
