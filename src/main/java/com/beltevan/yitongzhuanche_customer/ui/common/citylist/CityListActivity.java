/*
 * Shows the city list from resources with letter section headers, filters it on a search tap, and
 * returns the tapped city's name to the caller with RESULT_OK. allCities stays the full list. The
 * adapter holds its own copy, which filterCities swaps for the matches, so headers and clicks
 * always work on what is shown.
 */
package com.beltevan.yitongzhuanche_customer.ui.common.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市列表：按拼音首字母分组，可按城市名或首字母搜索，选中后以"city_name"返回
 * 城市数据来自R.array.cities，每项为"首字母|城市名"，已按首字母排序
 */
public class CityListActivity extends YTBaseActivity implements View.OnClickListener {

	private TopBarView topBarView;
	private EditText keywordView;
	private ListView cityListView;
	private QuickAdapter<String> cityAdapter;

	private List<String> allCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_search:
			filterCities(keywordView.getText().toString());
			break;
		default:
			break;
		}
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_header);
		topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getString(R.string.title_activity_city_list), this);

		findViewById(R.id.btn_search).setOnClickListener(this);
		keywordView = (EditText) findViewById(R.id.et_keyword);

		allCities = Arrays.asList(getResources().getStringArray(R.array.cities));
		// Wrapping the list in a new ArrayList keeps allCities unchanged when the adapter's
		// contents are replaced.
		cityAdapter = new QuickAdapter<String>(this, R.layout.city_item, new ArrayList<String>(allCities)) {
			@Override
			protected void convert(BaseAdapterHelper helper, String item) {
				int position = helper.getPosition();
				// 每组第一项显示首字母
				boolean first = position == 0 || getItem(position - 1).charAt(0) != item.charAt(0);
				helper.setVisible(R.id.sectionTextView, first);
				helper.setText(R.id.sectionTextView, item.substring(0, 1));
				// Index 2 skips the letter and the "|" separator, giving "成都" for "C|成都".
				helper.setText(R.id.cityName, item.substring(2));
			}
		};
		cityListView = (ListView) findViewById(R.id.lv_city);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Reads from the adapter, not from allCities, because positions refer to the
				// filtered list.
				data.putExtra("city_name", cityAdapter.getItem(position).substring(2));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 城市名包含关键字，或首字母与关键字相同
	 */
	private void filterCities(String keyword) {
		String key = keyword.trim();
		List<String> cities = new ArrayList<String>();
		for (String city : allCities) {
			// An empty or all-space keyword matches every city and restores the full list. A
			// one-letter keyword such as "c" also matches every city filed under "C", whatever its
			// name.
			if (city.substring(2).contains(key) || city.substring(0, 1).equalsIgnoreCase(key)) {
				cities.add(city);
			}
		}
		cityAdapter.replaceAll(cities);
	}
}
