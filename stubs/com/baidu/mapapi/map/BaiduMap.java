// Stand-in for Baidu map SDK com.baidu.mapapi.map.BaiduMap: keeps the map's state (status, my-location layer, overlays); draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private final UiSettings uiSettings = new UiSettings();
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private boolean myLocationEnabled;
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData myLocationData;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return locationConfiguration;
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

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	/** Stand-in member, for tests: the overlays added since the last clear(). */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	/** Removes the overlays; the my-location layer stays, as in the SDK. */
	public void clear() {
		overlays.clear();
	}
}
