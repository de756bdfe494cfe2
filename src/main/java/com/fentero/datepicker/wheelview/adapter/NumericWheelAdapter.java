/*
 * Produces one text per integer from minValue to maxValue inclusive, each formatted and followed
 * by the label.
 */
package com.fentero.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * 从 minValue 到 maxValue 的数字项，可带格式（如 "%02d"）和单位（如 "年"）
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label = "";

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, "%d");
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
	public String[] getItemTexts() {
		String[] texts = new String[maxValue - minValue + 1];
		for (int i = 0; i < texts.length; i++) {
			// Example: 1 to 12 with "%02d" and the label "月" gives 12 texts, from "01月" to "12月".
			// A label set later applies on the next call.
			texts[i] = String.format(format, minValue + i) + label;
		}
		return texts;
	}
}
