/*
 * Static helpers for a MapView and for location. goneMapViewChild hides map child views by type.
 * locateByBaiduMap registers a listener for GPS and network updates through LocationManager. Each
 * call adds its listener to a shared static list, so earlier locates keep running until
 * stopAndDestroyLocate removes them all. locationManager holds the manager from the most recent
 * call.
 */
package com.beltevan.yitongzhuanche_customer.third.baidumap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.map.MapView;

/**
 * 地图与定位工具类，定位取自系统的LocationManager（GPS与网络）
 */
public class BaiduMapUtil {

	private static LocationManager locationManager;
	private static final List<LocationListener> locationListeners = new ArrayList<>();

	/**
	 * 隐藏地图的logo和缩放按钮
	 */
	public static void goneMapViewChild(MapView mapView, boolean goneLogo, boolean goneZoomControls) {
		for (int i = 0; i < mapView.getChildCount(); i++) {
			View child = mapView.getChildAt(i);
			// Any ImageView child counts as the logo and any ZoomControls child as the zoom
			// buttons.
			if ((goneLogo && child instanceof ImageView) || (goneZoomControls && child instanceof ZoomControls)) {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 开始定位，每次定位都回调（用作心跳），直到stopAndDestroyLocate；各次调用的定位并存
	 * @param scanSpanMs 定位间隔（毫秒）
	 */
	public static void locateByBaiduMap(Context context, int scanSpanMs, final LocateListener listener) {
		final LocationListener current = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocateSucceed(new LocationBean(location));
			}
		};
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		locationListeners.add(current);
		listener.onLocating();
		Location lastFix = null;
		boolean requested = false;
		// A provider that throws, because permission is missing or the provider does not exist, is
		// skipped. minTime is scanSpanMs and minDistance is 0, so updates are driven by time
		// alone. Callbacks arrive on the main looper.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				locationManager.requestLocationUpdates(provider, scanSpanMs, 0, current, Looper.getMainLooper());
				requested = true;
				Location fix = locationManager.getLastKnownLocation(provider);
				// Keeps the newest cached fix across providers. For example, if the GPS fix time
				// is 1000 and the network fix time is 2000, the network fix is used.
				if (fix != null && (lastFix == null || fix.getTime() > lastFix.getTime())) {
					lastFix = fix;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission, or no such provider on this device
			}
		}
		final Location knownFix = lastFix;
		final boolean failed = !requested;
		// The first result is posted instead of delivered inline, so onLocating is always reported
		// first and the caller returns before any callback. If stopAndDestroyLocate ran in
		// between, the contains check drops the result. Failure is reported only when no provider
		// accepted the request. With no cached fix, the listener waits for a real update.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!locationListeners.contains(current)) {
					return;
				}
				if (failed) {
					listener.onLocateFiled();
				} else if (knownFix != null) {
					current.onLocationChanged(knownFix);
				}
			}
		});
	}

	/**
	 * 停止全部定位
	 */
	public static void stopAndDestroyLocate() {
		// If locating never started, the list is empty, so the possibly null locationManager is
		// never used.
		for (LocationListener l : locationListeners) {
			locationManager.removeUpdates(l);
		}
		locationListeners.clear();
	}

	public interface LocateListener {
		void onLocating();

		void onLocateSucceed(LocationBean locationBean);

		void onLocateFiled();
	}
}
