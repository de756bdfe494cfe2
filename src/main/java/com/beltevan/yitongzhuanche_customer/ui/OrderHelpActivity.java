/*
 * Lets the user pick one help topic for an order, add optional text and send both to the server.
 * The order arrives as a JSON string in the "objorder" extra. Its help_menu entries fill both
 * menus and the list, so a checked list position indexes menus directly. Submitting shows a dialog
 * that both HttpService callbacks close, and only success shows a toast and closes the screen.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.adapter.OrderHelpMenuAdapter;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderHelpActivity
 * @Description: 订单帮助界面：从订单的求助主题中选一个，可补充说明，提交到服务器
 */
public class OrderHelpActivity extends YtBaseActivity implements IHttpCallSuccessed {

	private ListView mLvMenu;
	private EditText mEtContent;
	private Button mBtnSubmit;
	private List<JSONObject> menus = new ArrayList<JSONObject>();
	private JSONObject objOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_help);
		initBackBtn();
		setTitle(R.string.order_help);
		objOrder = JSON.parseObject(getIntent().getStringExtra("objorder"));
		// 求助主题随订单详情下发（help_menu: [{name}]）
		JSONArray array = objOrder.getJSONArray("help_menu");
		// A missing help_menu leaves menus empty and the list blank.
		for (int i = 0; array != null && i < array.size(); i++) {
			menus.add(array.getJSONObject(i));
		}
		findView();
	}

	private void findView() {
		mLvMenu = (ListView) findViewById(R.id.lv_menu);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		// Single choice lets getCheckedItemPosition report the one chosen topic, or
		// INVALID_POSITION when none is checked.
		mLvMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mLvMenu.setAdapter(new OrderHelpMenuAdapter(this, R.layout.item_order_help_menu, menus));
		mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mLvMenu.setItemChecked(position, true);
			}
		});
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = mLvMenu.getCheckedItemPosition();
				if (position == ListView.INVALID_POSITION) {
					ToastUtil.showShortToast(OrderHelpActivity.this, getString(R.string.tip_choose_help));
					return;
				}
				showDialog();
				// Sends the topic name, the free text (possibly empty) and the order_id with
				// request type 1, which onSuccess receives but does not look at.
				HttpService.get().orderHelp(menus.get(position).getString("name"), mEtContent.getText().toString(),
						objOrder.getString("order_id"), OrderHelpActivity.this, 1);
			}
		});
	}

	@Override
	public void onSuccess(String data, int type) {
		stopDialog();
		ToastUtil.showShortToast(this, getString(R.string.tip_help_sent));
		finish();
	}

	@Override
	public void onFail() {
		// On failure the screen stays open with the choice and the text intact for another try.
		stopDialog();
	}
}
