/*
 * Shows a paged list of messages kept in datas, where a tap opens a message and a swipe deletes
 * it. The first page is requested in onCreate and later pages by the list's load callback, both as
 * request type 1 with the current start offset; deletes are request type 2. Both responses arrive
 * in onSuccess, which changes datas and then hands the whole list back to the adapter, so datas is
 * the copy the screen works from.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.adapter.MsgListAdapter;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends YtBaseActivity implements
		IHttpCallSuccessed {
	private SwipeMenuListView mLvList;
	private MsgListAdapter adapter;
	private List<JSONObject> datas = new ArrayList<JSONObject>();
	/**
	 * This is the offset for the next page request. After every list or delete response it is reset
	 * to datas.size(), so it always matches the number of rows held.
	 */
	private int start = 0;
	/**
	 * Row chosen for deletion; onSuccess gets no row index, so the type 2 handler reads it from
	 * here.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);

		initBackBtn();
		setTitle(R.string.msg_title);

		findView();
		showDialog();
		HttpService.get().listMsg(start, this, 1);
	}

	private void findView() {
		mLvList = (SwipeMenuListView) findViewById(R.id.lv_msgs);
		adapter = new MsgListAdapter(this, R.layout.item_msg_list, datas);
		mLvList.setAdapter(adapter);
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(MsgListActivity.this,
						MsgDetailActivity.class);
				// The whole row is sent as JSON text, which MsgDetailActivity parses back and
				// reads by the same field names.
				i.putExtra("data", datas.get(position).toJSONString());
				startActivity(i);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Each row gets a single delete item, so index 0 in the click listener below is
				// that item.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(ToolUtils
						.dip2px(MsgListActivity.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mLvList.setMenuCreator(creator);
		mLvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					MsgListActivity.this.position = position;
					showDialog();
					// The row is removed only after the server confirms, in onSuccess case 2.
					HttpService.get().delMsg(datas.get(position).getString("id"), MsgListActivity.this, 2);
					break;
				}
			}
		});
		
		mLvList.setonLoadListener(new SwipeMenuListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				showDialog();
				HttpService.get().listMsg(start, MsgListActivity.this, 1);
			}
		});
	}

	@Override
	public void onSuccess(String data, int type) {
		System.out.println(data);
		stopDialog();
		// Ends the list's load-more state on every response and on failure, so another page can be
		// requested.
		mLvList.onLoadComplete();
		switch (type) {
		case 1:
			JSONArray array = JSON.parseArray(data);
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					datas.add(array.getJSONObject(i));
				}
			} else {
				// An empty page while no rows are held means there are no messages at all;
				// otherwise the end of the list was reached.
				if (start == 0) {
					ToastUtil.showShortToast(this,
							getString(R.string.tip_no_data));
				} else {
					ToastUtil.showShortToast(this,
							getString(R.string.tip_no_more_data));
				}
			}
			start = datas.size();
			adapter.replaceAll(datas);
			break;
		case 2:
			datas.remove(position);
			start = datas.size();
			adapter.replaceAll(datas);
			break;
		}
	}

	@Override
	public void onFail() {
		stopDialog();
		mLvList.onLoadComplete();
	}
}
