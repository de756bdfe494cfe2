/*
 * Reverse geocoding: sends a GET request with "location=lat,lng" to the geocoder path under
 * SERVER_PATH through xUtils HttpUtils. On a JSON status of 0, it fills a LocationAddress with the
 * given coordinates and with city, district and town title from the response. Any other status, a
 * parse or missing-field exception, or an HTTP failure calls failed().
 */
package com.beltevan.yitongzhuanche_customer.third.tencentmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 逆地址解析（经纬度转地址）
 */
public class TencentMapUtils {

	/**
	 * 结果在主线程回调
	 */
	public static void reverseGeoCode(final double lat, final double lng, final onGeoCodePoiListener listener) {
		// The doubles are appended with their default string form: 1.5 and 2.25 give
		// "location=1.5,2.25".
		String url = PathConfig.SERVER_PATH + "ws/geocoder/v1/?location=" + lat + "," + lng;
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LocationAddress address = null;
				// A missing "result" object makes result.getJSONObject throw. That exception, like
				// any other RuntimeException here, ends in failed().
				try {
					JSONObject json = JSON.parseObject(responseInfo.result);
					if (json.getIntValue("status") == 0) {
						JSONObject result = json.getJSONObject("result");
						JSONObject component = result.getJSONObject("address_component");
						JSONObject reference = result.getJSONObject("address_reference");
						// A missing address_reference or town leaves town as "" through text()
						// instead of failing the lookup.
						JSONObject town = reference == null ? null : reference.getJSONObject("town");
						address = new LocationAddress();
						address.latitude = lat;
						address.longitude = lng;
						address.city = text(component, "city");
						address.district = text(component, "district");
						address.town = text(town, "title");
					}
				} catch (RuntimeException e) {
					address = null;
				}
				if (address != null) {
					listener.succeed(address);
				} else {
					listener.failed();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.failed();
			}
		});
	}

	/**
	 * Returns "" for a null object or a missing key, so the address fields are never null.
	 */
	private static String text(JSONObject json, String key) {
		String value = json == null ? null : json.getString(key);
		return value == null ? "" : value;
	}

	public interface onGeoCodePoiListener {
		void succeed(LocationAddress bean);

		void failed();
	}
}
