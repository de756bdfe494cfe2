/*
 * Wraps NumberPicker so that adapter texts become the displayed values over the range 0 to count −
 * 1. Its own value listener passes each change to the registered listeners in the order they were
 * added.
 */
package com.fentero.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.NumberPicker;

import com.fentero.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：NumberPicker 显示适配器的各项，当前项即从 0 起的值；用户转动或 setCurrentItem 改变当前项时通知监听者。
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(new ContextThemeWrapper(context, android.R.style.Theme_Material_Light), attrs);
		// Keeps the inner text field from taking focus, so values are not typed in.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(this);
	}

	/** 项数变少时当前项落到最后一项 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		String[] texts = adapter.getItemTexts();
		// Clearing the old texts first lets the range change without NumberPicker checking it
		// against the old array. An adapter with no texts gives a max of −1, which NumberPicker
		// rejects.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(texts.length - 1);
		setDisplayedValues(texts);
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	/** NumberPicker 的行数固定 */
	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		// setValue does not notify the value listener and clamps or wraps out-of-range indexes. So
		// listeners are called by hand, and only if the value really changed.
		if (getValue() != old) {
			onValueChange(this, old, getValue());
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldVal, newVal);
		}
	}
}
