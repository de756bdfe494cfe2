// Stand-in for Baidu map SDK com.baidu.mapapi.map.UiSettings: the gesture switch.
package com.baidu.mapapi.map;

public final class UiSettings {

	UiSettings() {
	}

	/**
	 * Does nothing here; in the SDK it turns all map gestures on or off.
	 */
	public void setAllGesturesEnabled(boolean enabled) {
	}
}
