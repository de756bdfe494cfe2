// Stand-in for Baidu map SDK com.baidu.mapapi.map.BaiduMap: keeps the map's status and my-location data; draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private final UiSettings uiSettings = new UiSettings();
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	/** Stand-in member, for tests: the last data given to setMyLocationData. */
	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status.applyTo(mapStatus);
	}

	/** Applied at once: the stand-in has nothing to animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Returns nothing here; Baidu's addOverlay returns the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
	}

	public void clear() {
	}
}
