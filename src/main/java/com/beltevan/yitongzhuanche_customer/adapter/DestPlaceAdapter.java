package com.beltevan.yitongzhuanche_customer.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 目的地适配器
 */
public class DestPlaceAdapter extends QuickAdapter<JSONObject> {

	public DestPlaceAdapter(Context context, int layoutResId, List<JSONObject> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, JSONObject item) {
		TextView mTvName = helper.getView(R.id.tv_to_name);
		TextView mTvLogogram = helper.getView(R.id.tv_to_logogram);

		mTvName.setText(item.getString("to_addr_name"));
		// Only rows with is_open "1" get their logogram and have the row view tagged with the
		// item; closed rows show a fixed notice and their tag is cleared, as the row view may be
		// reused from an open one.
		if (item.getString("is_open").equals("1")) {
			mTvLogogram.setText(item.getString("to_addr_logogram"));
			LinearLayout line = helper.getView(R.id.ll_line);
			// The item is stored on the row so a click handler can read the chosen destination
			// from the view.
			line.setTag(item);
		} else {
			mTvLogogram.setText("(暂未开通)");
			helper.getView(R.id.ll_line).setTag(null);
		}

	}

}
