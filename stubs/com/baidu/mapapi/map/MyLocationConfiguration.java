// Stand-in for Baidu map SDK com.baidu.mapapi.map.MyLocationConfiguration: how the my-location layer is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	/**
	 * Keeps none of its arguments; the SDK stores the mode, direction flag and marker.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
