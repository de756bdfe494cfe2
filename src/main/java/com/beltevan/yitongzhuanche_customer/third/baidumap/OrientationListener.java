/*
 * Compass helper. start registers for the orientation sensor at UI rate, if the device has one,
 * and otherwise does nothing. stop unregisters. onSensorChanged reports values[DATA_X], the
 * heading in degrees, only when it differs from the last reported value by more than 1 degree.
 */
package com.beltevan.yitongzhuanche_customer.third.baidumap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听（指南针），回调设备朝向的角度
 */
public class OrientationListener implements SensorEventListener {

	private SensorManager sensorManager;
	private OnOrientationListener onOrientationListener;
	/**
	 * Starts at 0 and is updated only when a value is reported. A first reading of 0.5 is not
	 * reported. A jump from 0.2 to 359.5 counts as a change of 359.3, so it is reported.
	 */
	private float lastX;

	public OrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[SensorManager.DATA_X];
			// 与上次回调的角度相差超过1度才回调
			if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
				onOrientationListener.onOrientationChanged(x);
				lastX = x;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
