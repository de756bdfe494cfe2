// Stand-in for Baidu map SDK com.baidu.mapapi.search.poi.PoiResult.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiResult {

	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
	}

	/** Null when the search failed or found nothing, as in the SDK. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
