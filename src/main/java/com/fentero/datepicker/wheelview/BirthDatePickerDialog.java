/*
 * Shows a bottom-sheet dialog with three wheels for year, month and day, and reports the picked
 * date as zero-padded year-month-day text. The constructor only reads the default display.
 * builder() inflates the layout, builds the wheels through getDataPick() and creates the Dialog.
 * So setTitle, the setYear, setMonth and setDay presets, setOnSureClick, the cancel options and
 * show() all need builder() to have run first. Wheel positions are indexes: year item 0 is 1900,
 * and month and day item 0 are 1, and the sure handler adds these offsets back.
 */
package com.fentero.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.R;
import com.base.library.util.ToolUtils;
import com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * 日期选择对话框
 * 
 */
public class BirthDatePickerDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_cancel;
	private TextView mtvTitle;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private NumericWheelAdapter dayAdapter;
	private LinearLayout lLayout_content;
	private Display display;
	private TextView mTvSure;
	private TextView mTvCancle;

	public BirthDatePickerDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Needs builder() first, because mtvTitle is only looked up there.
	 */
	public BirthDatePickerDialog setTitle(String title) {
		mtvTitle.setText(title);
		return this;
	}

	public BirthDatePickerDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_datepicker, null);
		// 标题
		mtvTitle = (TextView) view.findViewById(R.id.txt_title);
		// 获取自定义Dialog布局中的控件
		view.setMinimumWidth(display.getWidth());
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		lLayout_content.addView(getDataPick());
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Left-bottom gravity with x and y of 0 pins the window to the bottom-left corner; with
		// the view's minimum width set to the screen width, the sheet spans the bottom of the
		// screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mTvSure = (TextView) view.findViewById(R.id.txt_sure);
		// This looks up the same id as txt_cancel, so its listener replaces the earlier one; both
		// only dismiss the dialog.
		mTvCancle = (TextView) view.findViewById(R.id.txt_cancel);
		mTvCancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Needs builder() first, since mTvSure is found there; the callback is always told isNow
	 * false, and the dialog closes after it returns.
	 */
	public BirthDatePickerDialog setOnSureClick(final DatePickerSureListener onClickListener) {
		mTvSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Wheel indexes are zero-based: month item 2 becomes 3 and is padded to "03",
				// while values of 10 and up are used as they are.
				int monthItem = month.getCurrentItem() + 1;
				String monthText = monthItem + "";
				if (monthItem < 10) {
					monthText = "0" + monthItem;
				}

				int dayItem = day.getCurrentItem() + 1;
				String dayText = dayItem + "";
				if (dayItem < 10) {
					dayText = "0" + dayItem;
				}

				// Year item 90 gives 1990, and the three parts are joined with hyphens.
				onClickListener.onSureClick(false, (year.getCurrentItem() + 1900) + "-" + monthText + "-" + dayText, v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 日期选择
	 */
	private View getDataPick() {

		View view = View.inflate(context, R.layout.wheel_date_picker, null);
		// 年
		year = (WheelView) view.findViewById(R.id.day);
		// The year wheel sits under the layout's day id, and the year list runs from 1900 to the
		// current year read from ToolUtils, so the item index equals the year minus 1900.
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(context, 1900, Integer.parseInt(ToolUtils.getCurentDate("yyyy")));
		yearAdapter.setLabel("年");
		year.setViewAdapter(yearAdapter);
		year.setCyclic(false);// 是否可循环滑动

		// 月
		month = (WheelView) view.findViewById(R.id.min);
		// The month wheel uses the min id and shows 1 to 12 with two digits.
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
		monthAdapter.setLabel("月");
		month.setViewAdapter(monthAdapter);
		month.setCyclic(false);

		// When the month or the year changes, the day wheel is rebuilt with that month's length,
		// e.g. February 2000 gives 29 days and February 2001 gives 28.
		OnWheelChangedListener dayRebuilder = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 设置日
				dayAdapter = new NumericWheelAdapter(context, 1,
						getDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1), "%02d");
				dayAdapter.setLabel("日");
				// The new adapter replaces the old one; the day wheel's current index is not reset
				// here.
				day.setViewAdapter(dayAdapter);
			}
		};
		month.addChangingListener(dayRebuilder);
		year.addChangingListener(dayRebuilder);

		// 日
		dayAdapter = new NumericWheelAdapter(context, 1,
				getDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1), "%02d");
		// The first day count comes from the wheels' positions at build time, before any setYear
		// or setMonth call.
		dayAdapter.setLabel("日");
		// The listener reads the day field only when it fires, so assigning the field after the
		// listener is created still works.
		day = (WheelView) view.findViewById(R.id.sec);
		day.setCyclic(false);
		day.setViewAdapter(dayAdapter);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);// 设置显示行数
		day.setVisibleItems(7);// 设置显示行数

		return view;
	}

	/** 显示日期 */
	public BirthDatePickerDialog setYear(int year) {
		// Zero means no preset and leaves the wheel where it is; otherwise 1990 becomes index 90.
		if (year != 0) {
			this.year.setCurrentItem(year - 1900);
		}
		return this;
	}

	/** 显示日期 */
	public BirthDatePickerDialog setMonth(int month) {
		// Zero is skipped; month 3 becomes index 2.
		if (month != 0) {
			this.month.setCurrentItem(month - 1);
		}
		return this;
	}

	/** 显示日期 */
	public BirthDatePickerDialog setDay(int day) {
		// Zero is skipped; day 15 becomes index 14.
		if (day != 0) {
			this.day.setCurrentItem(day - 1);
		}
		return this;
	}

	public BirthDatePickerDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public BirthDatePickerDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * 计算天数
	 */
	public int getDay(int year, int month) {
		// clear() drops the current time fields so only the set year and month count; for year
		// 2001 and month 4 (Calendar index 3) the maximum is 30.
		Calendar time = Calendar.getInstance();
		time.clear();
		time.set(Calendar.YEAR, year);
		time.set(Calendar.MONTH, month - 1);// 注意,Calendar.MONTH从0开始计数
		return time.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

}
