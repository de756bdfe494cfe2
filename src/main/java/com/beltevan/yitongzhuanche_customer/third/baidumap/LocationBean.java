/*
 * Snapshot of a Location that copies latitude, longitude and accuracy at construction; it has no
 * setters. radius is Location's accuracy in meters. getLatLng builds a new LatLng on each call.
 */
package com.beltevan.yitongzhuanche_customer.third.baidumap;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

/**
 * 一次定位结果
 */
public class LocationBean {

	private double latitude;
	private double longitude;
	private float radius;
	private String addStr;

	public LocationBean(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		radius = location.getAccuracy();
		// A fix from LocationManager carries no address text.
		addStr = "";
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	public String getAddStr() {
		return addStr;
	}
}
