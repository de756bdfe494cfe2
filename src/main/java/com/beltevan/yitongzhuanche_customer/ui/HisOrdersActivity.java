/*
 * Lists the user's past orders page by page. Pull-down resets the offset to 0 and reloads; pull-up
 * requests the next page from the current offset. onSuccess merges each JSON array into orders and
 * hands it to the adapter. Tapping an arrived order opens its detail screen for a result, and a
 * matching result marks that order in the local list.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.adapter.HisOrdersAdapter;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshBase;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HisOrdersActivity
 * @Description: 历史订单界面
 */
public class HisOrdersActivity extends YtBaseActivity implements
		IHttpCallSuccessed {

	private PullToRefreshListView mLView;
	private List<JSONObject> orders = new ArrayList<JSONObject>();
	private HisOrdersAdapter adapter;

	/**
	 * This is the offset for the next orderList call. After two pages of 10 it is 20; pull-down
	 * sets it back to 0.
	 */
	private int start = 0;
	/**
	 * Holds the order last tapped, so onActivityResult can update that same object.
	 */
	private JSONObject objOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_orders);
		initBackBtn();
		setTitle(R.string.his_orders);
		findView();
		// Starts a refresh as soon as the screen opens, so the first page loads without a gesture.
		mLView.autoRefresh();
	}

	private void findView() {
		mLView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		adapter = new HisOrdersAdapter(this, R.layout.item_his_orders, orders);
		mLView.setAdapter(adapter);
		mLView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions here are one above the index in orders, so position 1 maps to
				// orders.get(0).
				objOrder = orders.get(position - 1);
				// Only orders with is_arrive equal to 1 open details. Any other value, including a
				// missing key (read as 0), shows the in-progress toast.
				if (objOrder.getIntValue("is_arrive") == 1) {
					Intent i = new Intent(HisOrdersActivity.this,
							OrderDetailActivity.class);
					i.putExtra("orderId", objOrder.getString("order_id"));
					// Request code 99 is what onActivityResult checks for.
					startActivityForResult(i, 99);
				} else {
					ToastUtil.showShortToast(HisOrdersActivity.this, "订单正在进行中");
				}
			}
		});

		mLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start = 0;
				HttpService.get().orderList(start, HisOrdersActivity.this, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// start is not reset here, so the request continues from the number of orders
				// already loaded.
				HttpService.get().orderList(start, HisOrdersActivity.this, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 99 && resultCode == 99) {
			// objOrder is the same instance held in orders, so changing it in place updates the
			// list entry before the adapter redraws.
			objOrder.put("is_contents", "1");
			adapter.replaceAll(orders);
		}
	}

	@Override
	public void onSuccess(String data, int type) {
		System.out.println(data);
		mLView.onRefreshComplete();
		switch (type) {
		case 1:
			JSONArray array = JSON.parseArray(data);
			// An empty page means no data on the first load and no more data on later ones. Either
			// way, orders and start are left unchanged.
			if (start == 0 && array.size() == 0) {
				ToastUtil.showShortToast(this, getString(R.string.no_data));
				return;
			} else if (start != 0 && array.size() == 0) {
				ToastUtil
						.showShortToast(this, getString(R.string.no_more_data));
				return;
			}
			// Only the first page replaces the list; later pages append. For example, 10 held plus
			// 10 new gives 20, and start becomes 20.
			if (start == 0) {
				orders.clear();
			}
			for (int i = 0; i < array.size(); i++) {
				orders.add(array.getJSONObject(i));
			}
			adapter.replaceAll(orders);
			start = orders.size();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail() {
		mLView.onRefreshComplete();
	}
}
