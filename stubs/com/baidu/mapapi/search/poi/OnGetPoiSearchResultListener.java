// Stand-in for Baidu map SDK com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener; called on the main thread.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
