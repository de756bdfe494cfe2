/*
 * Bottom-anchored dialog with NumberPicker columns for year, month, day, hour and minute. The
 * constructor sets a fixed range on each column. setTime loads a Date, and any change to the year
 * or month column re-ranges the day column through updateDays. The submit button builds a Calendar
 * from the columns and passes its Date to the listener. setOnTimeSelectListener must be called
 * before submit can be pressed, because onClick calls the listener directly.
 */
package com.beltevan.yitongzhuanche_customer.common.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.beltevan.yitongzhuanche_customer.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：年、月、日（ALL另有时、分）各一列，取消/确定按钮；确定时回调选中的时间。
 */
public class TimePickerView extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {
	/**
	 * The year column can only hold values between these two bounds.
	 */
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minPicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context, R.style.action_Sheet_dialog_style);
		setContentView(R.layout.time_picker_view);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The day column starts at 1..31. updateDays narrows it once the year and month are known.
		yearPicker = initPicker(R.id.year, START_YEAR, END_YEAR);
		monthPicker = initPicker(R.id.month, 1, 12);
		dayPicker = initPicker(R.id.day, 1, 31);
		hourPicker = initPicker(R.id.hour, 0, 23);
		minPicker = initPicker(R.id.min, 0, 59);
		// Hiding the hour and minute columns is the only record of the mode. onClick checks
		// hourPicker's visibility to decide whether to apply the time.
		if (type == Type.YEAR_MONTH_DAY) {
			hourPicker.setVisibility(View.GONE);
			minPicker.setVisibility(View.GONE);
		}
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	private NumberPicker initPicker(int id, int min, int max) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// tapping a value does not open the soft keyboard.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/**
	 * Calendar.MONTH is 0-based, so 1 is added to match the 1..12 column. The month must be set
	 * and updateDays run before the day is set, so the day column already has the right maximum; a
	 * leap-year February allows day 29.
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		yearPicker.setValue(calendar.get(Calendar.YEAR));
		monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
		updateDays();
		dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		minPicker.setValue(calendar.get(Calendar.MINUTE));
	}

	/**
	 * Applies the same wrap setting to all five wheels, including the hidden hour and minute
	 * wheels.
	 */
	public void setCyclic(boolean cyclic) {
		yearPicker.setWrapSelectorWheel(cyclic);
		monthPicker.setWrapSelectorWheel(cyclic);
		dayPicker.setWrapSelectorWheel(cyclic);
		hourPicker.setWrapSelectorWheel(cyclic);
		minPicker.setWrapSelectorWheel(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/**
	 * Only year and month affect how many days a month has, so changes to the other columns are
	 * ignored.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == yearPicker || picker == monthPicker) {
			updateDays();
		}
	}

	/** 按所选年月调整日的最大值 */
	private void updateDays() {
		// clear() drops the current time and the date is pinned to the 1st, so the month cannot
		// roll over before the maximum is read. For month 4 the maximum is 30. NumberPicker lowers
		// a current day that is above the new maximum.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Cancel and submit both dismiss the dialog. On submit, clear() leaves seconds and
	 * milliseconds at 0. In YEAR_MONTH_DAY mode the hour and minute also stay 0, which gives
	 * midnight of the chosen day.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
			if (hourPicker.getVisibility() == View.VISIBLE) {
				calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
				calendar.set(Calendar.MINUTE, minPicker.getValue());
			}
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
