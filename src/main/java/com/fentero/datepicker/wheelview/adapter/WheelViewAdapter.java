/*
 * WheelView uses the array length as the item count and each entry as an item's text.
 */
package com.fentero.datepicker.wheelview.adapter;

/**
 * 滚轮的数据：每项显示的文字
 */
public interface WheelViewAdapter {
	String[] getItemTexts();
}
