package com.fentero.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * 从 minValue 到 maxValue 的数字项，可带格式（如 "%02d"）和单位（如 "年"）
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
	}
}
