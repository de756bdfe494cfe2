/*
 * Shows a bottom-sheet dialog for choosing a time. The first wheel offers now, today or tomorrow,
 * and the other two offer hours and ten-minute steps. The day wheel's listener swaps the hour and
 * minute adapters, and the hour wheel's listener swaps the minute adapter. This keeps the
 * hourAdapter and minAdapter fields in step with what the wheels show, and the sure handler reads
 * those fields to build its text. builder() must run before setOnSureClick, the cancel options or
 * show().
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
import com.fentero.datepicker.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择对话框
 *
 */
public class DatePickerDialog {
	private Context context;
	private Dialog dialog;

	private TextView txt_cancel;

	private WheelView day;// 今明天
	private WheelView min;// 时
	private WheelView sec;// 分

	private LinearLayout lLayout_content;

	/**
	 * The current adapters of the hour and minute wheels, replaced by getHourAdapter,
	 * getMinAdapter and the now case; the sure handler reads them to turn wheel indexes into text.
	 */
	private ArrayWheelAdapter hourAdapter;
	private ArrayWheelAdapter minAdapter;

	private Display display;
	private TextView mTvSure;
	private TextView mTvCancle;

	public DatePickerDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public DatePickerDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_datepicker, null);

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

	public DatePickerDialog setOnSureClick(final DatePickerSureListener onClickListener) {
		mTvSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Item 0 (now) sends the current time with isNow true and ignores the other
				// wheels; items 1 and 2 join today's or the next day's yy/MM/dd with the chosen
				// hour and minute, e.g. hour "14" and minute "30" give "14:30".
				switch (day.getCurrentItem()) {
				case 0:
					onClickListener.onSureClick(true, ToolUtils.getCurentDate("yy/MM/dd HH:mm"), v);
					break;
				case 1:
					onClickListener.onSureClick(false,
							ToolUtils.getCurentDate("yy/MM/dd") + " " + hourAdapter.getObject(min.getCurrentItem()).toString() + ":"
									+ minAdapter.getObject(sec.getCurrentItem()).toString(),
							v);
					break;
				case 2:
					onClickListener.onSureClick(false,
							ToolUtils.getNextDayDate("yy/MM/dd") + " " + hourAdapter.getObject(min.getCurrentItem()).toString() + ":"
									+ minAdapter.getObject(sec.getCurrentItem()).toString(),
							v);
					break;
				default:
					break;
				}
				// The dialog closes after the callback whatever day item is chosen.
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

		// 现在、今天、明天
		day = (WheelView) view.findViewById(R.id.day);
		// Three fixed choices: index 0 is now, 1 is today and 2 is tomorrow.
		ArrayWheelAdapter dayWheelAdapter = new ArrayWheelAdapter(context, new String[] { "现在", "今天", "明天" });
		day.setViewAdapter(dayWheelAdapter);
		day.setCyclic(false);
		day.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Both wheels go back to index 0 before their adapters change, so the hour read
				// below is the first entry of the new list.
				min.setCurrentItem(0);
				sec.setCurrentItem(0);
				switch (newValue) {
				case 0:// 现在
					// Now needs no time, so both wheels show a single dash; the fields are updated
					// too, so the sure handler reads these lists.
					hourAdapter = new ArrayWheelAdapter(context, new String[] { "-" });
					min.setViewAdapter(hourAdapter);
					minAdapter = new ArrayWheelAdapter(context, new String[] { "-" });
					sec.setViewAdapter(minAdapter);
					break;
				case 1:// 今天
					// getHourAdapter(true) also stores its list in hourAdapter, so the next line
					// reads index 0, which is the current hour; the minute list then starts at the
					// next ten-minute step.
					min.setViewAdapter(getHourAdapter(true));
					int hours = Integer.parseInt(hourAdapter.getObject(min.getCurrentItem()).toString());
					if (day.getCurrentItem() == 1 && hours == ToolUtils.getCurrentHours()) {// 今天
						sec.setViewAdapter(getMinAdapter(true));
					} else {
						sec.setViewAdapter(getMinAdapter(false));
					}
					break;
				case 2:// 明天
					// Tomorrow offers the full 07 to 23 hours and all six minute steps.
					min.setViewAdapter(getHourAdapter(false));
					sec.setViewAdapter(getMinAdapter(false));
					break;
				default:
					break;
				}
			}
		});

		// 时
		min = (WheelView) view.findViewById(R.id.min);
		// Until the day wheel changes, the hour and minute wheels hold one dash each.
		hourAdapter = new ArrayWheelAdapter(context, new String[] { "-" });
		min.setViewAdapter(hourAdapter);
		min.setCyclic(false);

		min.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				sec.setCurrentItem(0);
				// The hour text is parsed back to a number; only when today is chosen and this is
				// the current hour does the minute list start at the rounded current minute.
				int hours = Integer.parseInt(hourAdapter.getObject(newValue).toString());
				if (day.getCurrentItem() == 1 && hours == ToolUtils.getCurrentHours()) {// 今天
					sec.setViewAdapter(getMinAdapter(true));
				} else {
					sec.setViewAdapter(getMinAdapter(false));
				}
			}
		});

		// 分
		sec = (WheelView) view.findViewById(R.id.sec);
		minAdapter = new ArrayWheelAdapter(context, new String[] { "-" });
		sec.setViewAdapter(minAdapter);
		sec.setCyclic(false);

		day.setVisibleItems(7);// 设置显示行数
		min.setVisibleItems(7);// 设置显示行数
		sec.setVisibleItems(7);// 设置显示行数


		return view;
	}

	public DatePickerDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public DatePickerDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Hours run from 7, or from the current hour when today is asked for, up to 23, padded to two
	 * digits; at hour 21, today gives 21, 22 and 23. The result is also stored in hourAdapter.
	 */
	public ArrayWheelAdapter getHourAdapter(boolean isToaday) {
		int firstHour = 7;
		int endHour = 24;
		if (isToaday) {
			firstHour = ToolUtils.getCurrentHours();
		}

		List<String> list = new ArrayList<>();
		for (int i = firstHour; i < endHour; i++) {
			if (i < 10) {
				list.add("0" + i);
			} else {
				list.add(i + "");
			}
		}

		hourAdapter = new ArrayWheelAdapter(context, list.toArray());

		return hourAdapter;
	}

	public ArrayWheelAdapter getMinAdapter(boolean calNow) {
		int currentMin = 0;
		// The current minute moves up to the next multiple of ten: 0 to 9 give 10 and 23 gives 30,
		// while exact multiples such as 20 stay.
		if (calNow) {
			currentMin = ToolUtils.getCurrentMin();
			if (currentMin < 10) {
				currentMin = 10;
			} else if (currentMin > 10 && currentMin < 20) {
				currentMin = 20;
			} else if (currentMin > 20 && currentMin < 30) {
				currentMin = 30;
			} else if (currentMin > 30 && currentMin < 40) {
				currentMin = 40;
			} else if (currentMin > 40 && currentMin < 50) {
				currentMin = 50;
			}
		}

		List<String> list = new ArrayList<>();
		// Steps of ten from the start: a start of 30 gives 30, 40 and 50, and a start of 0 gives
		// 00 to 50, with 0 written as "00".
		for (int i = currentMin; i < 60; i += 10) {
			if (i == 0) {
				list.add("0" + i);
			}else {
				list.add(i + "");
			}
		}

		// Stored in minAdapter as well, for the sure handler.
		minAdapter = new ArrayWheelAdapter(context, list.toArray());

		return minAdapter;
	}

}
