// Stand-in for Baidu map SDK com.baidu.mapapi.search.poi.PoiDetailResult (never produced: no detail search is made).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
