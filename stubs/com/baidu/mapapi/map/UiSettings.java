// Stand-in for Baidu map SDK com.baidu.mapapi.map.UiSettings: the gesture switch.
package com.baidu.mapapi.map;

public final class UiSettings {

	private boolean allGesturesEnabled = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		allGesturesEnabled = enabled;
	}

	/** Stand-in member, for tests. */
	public boolean isAllGesturesEnabled() {
		return allGesturesEnabled;
	}
}
