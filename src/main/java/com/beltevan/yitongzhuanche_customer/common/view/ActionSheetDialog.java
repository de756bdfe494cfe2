/*
 * Bottom menu dialog built in steps: builder() creates the dialog and its content layout,
 * addSheetItem appends rows, and show() displays it. setCancelable, setCanceledOnTouchOutside and
 * addSheetItem use fields that builder() sets, so they must come after it.
 */
package com.beltevan.yitongzhuanche_customer.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * 底部弹出的选项菜单：builder()之后依次addSheetItem，再show()。
 * 选项点击时回调的which从1开始，按添加的顺序编号。
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout contentLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_actionsheet, null);
		// A minimum width equal to the screen width, together with the MATCH_PARENT window layout,
		// makes the sheet span the full screen.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.action_Sheet_dialog_style);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Bottom gravity pins the sheet to the lower edge of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Numbered from the child count before this row is added, so the first item is 1 and the
		// third is 3. The value is captured per item, so each listener reports its own number.
		final int which = contentLayout.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(strItem);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		// Every item gets the same blue text.
		item.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
		item.setBackgroundResource(android.R.drawable.list_selector_background);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(which);
				// Whichever item is tapped, the listener runs first and then the sheet closes.
				dialog.dismiss();
			}
		});
		float density = context.getResources().getDisplayMetrics().density;
		// Each row is a fixed 45 dp high; at density 2 that is 90 px.
		contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		Blue
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
