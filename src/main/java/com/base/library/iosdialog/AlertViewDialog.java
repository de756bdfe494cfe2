/*
 * Builds a dialog whose body is a view supplied by the caller, shown between optional cancel and
 * confirm buttons. builder() must run first. It inflates the layout, creates the Dialog and sizes
 * its window. Every setter and show() then works on the views and dialog it stored, so calling any
 * of them earlier fails on null fields.
 */
package com.base.library.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.library.R;

/**
 * 内容为自定义 View 的对话框。取消按钮点击后关闭对话框；确定按钮只调用监听，由调用者决定何时 dismiss()。
 */
public class AlertViewDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private Button btnNeg, btnPos;

	public AlertViewDialog(Context context) {
		this.context = context;
	}

	public AlertViewDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alert_view_dialog, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		btnNeg = (Button) view.findViewById(R.id.btn_neg);
		btnPos = (Button) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.NoTitleDialog);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The window takes 85% of the screen width; for example, 1080 px gives 918 px.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.getWindow().setAttributes(lp);
		return this;
	}

	public AlertViewDialog setView(View view) {
		// Appends rather than replaces, so repeated calls stack views in the content layout.
		lLayout_content.addView(view);
		return this;
	}

	public AlertViewDialog setNegativeButton(String text, final View.OnClickListener listener) {
		btnNeg.setText(text);
		btnNeg.setVisibility(View.VISIBLE);
		btnNeg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener is dereferenced without a check and runs before the dialog
				// closes.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertViewDialog setPositiveButton(String text, View.OnClickListener listener) {
		btnPos.setText(text);
		btnPos.setVisibility(View.VISIBLE);
		btnPos.setOnClickListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
