// Stand-in for Baidu map SDK com.baidu.mapapi.search.poi.PoiSearch: asks the places service at core.PathConfig.SERVER_PATH (ws/place/v1/search) through the xUtils stand-in.
package com.baidu.mapapi.search.poi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		String url = PathConfig.SERVER_PATH + "ws/place/v1/search?region=" + URLEncoder.encode(String.valueOf(option.mCity), StandardCharsets.UTF_8)
				+ "&keyword=" + URLEncoder.encode(String.valueOf(option.mKeyword), StandardCharsets.UTF_8)
				+ "&page_index=" + option.mPageNum + "&page_size=" + option.mPageCapacity;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Unlike the SDK's result, which also carries an error code, a failed or empty
				// search here shows only as getAllPoi() being null.
				List<PoiInfo> pois = null;
				try {
					JSONObject json = JSON.parseObject(responseInfo.result);
					JSONArray data = json.getIntValue("status") == 0 ? json.getJSONArray("data") : null;
					for (int i = 0; data != null && i < data.size(); i++) {
						JSONObject place = data.getJSONObject(i);
						JSONObject location = place.getJSONObject("location");
						PoiInfo info = new PoiInfo();
						info.name = place.getString("title");
						info.address = place.getString("address");
						if (location != null) {
							info.location = new LatLng(location.getDoubleValue("lat"), location.getDoubleValue("lng"));
						}
						if (pois == null) {
							pois = new ArrayList<PoiInfo>();
						}
						pois.add(info);
					}
				} catch (RuntimeException e) {
					pois = null;
				}
				deliver(pois);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				deliver(null);
			}
		});
		// Always true here, even before the request is answered; the SDK's searchInCity reports
		// whether the search could be sent.
		return true;
	}

	/** Releases the search: an answer still under way reaches no listener. */
	public void destroy() {
		listener = null;
	}

	private void deliver(List<PoiInfo> pois) {
		if (listener != null) {
			listener.onGetPoiResult(new PoiResult(pois));
		}
	}
}
