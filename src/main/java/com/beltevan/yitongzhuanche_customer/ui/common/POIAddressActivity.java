/*
 * Lets the user search places by keyword within a city and return one as this activity's result.
 * Each non-empty edit of the keyword field starts a Baidu city POI search, using the city name
 * currently shown in cityTextView. The asynchronous listener then swaps the adapter's list for the
 * hits. Tapping the city row opens CityListActivity with request code 0, and a picked city clears
 * both the keyword and the list. Tapping a result puts its PoiInfo under "address" with RESULT_OK
 * and finishes.
 */
package com.beltevan.yitongzhuanche_customer.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.citylist.CityListActivity;

import java.util.ArrayList;
import java.util.List;

public class POIAddressActivity extends YTBaseActivity implements View.OnClickListener{
	
	// 城市布局
	private LinearLayout cityLayout;
	
	// 取消按钮
	private Button cancelButton;
	
	// 城市名
	private TextView cityTextView;
	
	// 关键字View
	private EditText keywordView;
	
	// POI 地址列表
	private ListView addressListView;
	private POIAddressAdapter addressAdapter;
	
	// POI检索
	private PoiSearch poiSearch;
	private OnGetPoiSearchResultListener poiSearchResultListener;
	
	// 当前页 
	private int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_choose);
		initViews();
		// initViews must run first, because initData writes the launch city into cityTextView,
		// which initViews looks up.
		initData();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Releases the search instance created in initData.
		poiSearch.destroy();
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.ll_city: //城市
				goCityList();
				break;
			case R.id.btn_cancel:
				finish();
				break;
		}
	}
		
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Request code 0 is the one goCityList uses for CityListActivity.
            case 0:
                if(data != null){
                    String cityName = data.getStringExtra("city_name");
                    if(!StringUtils.isEmpty(cityName)){
                    	cityTextView.setText(cityName);
                    	// Clearing the keyword yields an empty string, which afterTextChanged
                    	// skips, so no search runs for the new city until the user types again.
                    	keywordView.setText("");
                    	// The old results belong to the previous city, so the list is emptied as
                    	// well.
                    	addressAdapter.replaceAll(new ArrayList<PoiInfo>());
                    	addressAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
            	break;
        }
    }
	
	private void initViews(){
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		cityLayout.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		cityTextView = (TextView) findViewById(R.id.tv_city);
		
		addressListView = (ListView) findViewById(R.id.lv_addresses);
		addressAdapter = new POIAddressAdapter(this, R.layout.address_item, new ArrayList<PoiInfo>());
		addressListView.setAdapter(addressAdapter);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				PoiInfo poiInfo = addressAdapter.getItem(position);
				Intent i = new Intent();
				// The caller reads the chosen PoiInfo back from the result Intent under "address".
				i.putExtra("address", poiInfo);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		keywordView = (EditText) findViewById(R.id.ev_keyword);
		keywordView.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after){}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){}

			@Override
			public void afterTextChanged(Editable s){
				String keyword = s.toString();
				// Empty text, such as after a city change clears the field, starts no search and
				// leaves the current list as it is.
				if(!StringUtils.isEmpty(keyword)){
					currentPage = 0;
					searchInCity(keyword);
				}
			}
		});
	}
	
	private void initData(){
		// 初始化数据
		poiSearch = PoiSearch.newInstance();
		poiSearchResultListener = new OnGetPoiSearchResultListener(){
			@Override
			public void onGetPoiResult(PoiResult result){
				List<PoiInfo> pois = result.getAllPoi();
				// A search with no hits returns early, so the list keeps showing the previous
				// keyword's results rather than going blank.
				if(pois == null || pois.size() == 0){
					return;
				}else{
					addressAdapter.replaceAll(pois);
					addressAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result){
				LogUtils.i("");
			}
		};
		poiSearch.setOnGetPoiSearchResultListener(poiSearchResultListener);
		
		// The caller may pass a starting city under "city_name"; if it is absent or empty,
		// whatever cityTextView already shows is used as the search city.
		String city = getIntent().getStringExtra("city_name");
		if(!StringUtils.isEmpty(city)){
			cityTextView.setText(city);
		}
	}
	
	/**
     * 进入城市
     */
    private void goCityList(){
    	Intent intent = new Intent(this, CityListActivity.class);
    	startActivityForResult(intent, 0);
    }
	
	/**
	 * 城市内搜索
	 * @param keyword 关键字
	 */
	private void searchInCity(String keyword){
		PoiCitySearchOption option = new PoiCitySearchOption();
		// The city is read from the view on each search, so it follows the latest pick from
		// CityListActivity or the launch extra.
		option.city(cityTextView.getText().toString());
		// Up to 20 POIs per page; with currentPage at 0, only the first 20 matches are requested.
		option.pageCapacity(20);
		option.keyword(keyword);
		option.pageNum(currentPage);
		poiSearch.searchInCity(option);
	}
}
