/*
 * Shows a modal message dialog with an optional title, a confirm button, and a cancel button or a
 * close icon, and reports the user's choice to an OnDialogClickListener. The constructors only
 * store text, and the views are built in onCreate through initViews. Whichever control is tapped,
 * onClick calls the listener and then dismisses the dialog. Because the dialog can't be cancelled
 * with Back, those clicks are the only way it closes on its own.
 */
package com.beltevan.yitongzhuanche_customer.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;

public class AlertDialog extends Dialog implements View.OnClickListener {
	/**
	 * Kept for initViews, which needs it to inflate the layout and to read the screen width.
	 */
	private Context context;
	private TextView titleView;
	private TextView contentView;
	private ImageView imageCancelView;
	private Button confirmButton;
	private Button cancelButton;

	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	private OnDialogClickListener clickListener;

	public AlertDialog(Context context, String title, String content, String confirmText, String cancelText, OnDialogClickListener listener) {
		super(context, R.style.alert_dialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.clickListener = listener;
		
	}

	/**
	 * The shorter constructors leave title and the omitted button texts null, so initViews hides
	 * the matching controls.
	 */
	public AlertDialog(Context context, String content, String confirmText, String cancelText, OnDialogClickListener listener) {
		super(context, R.style.alert_dialog);
		this.context = context;
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.clickListener = listener;
	}
	public AlertDialog(Context context, String content, String confirmText, OnDialogClickListener listener) {
		super(context, R.style.alert_dialog);
		this.context = context;
		this.content = content;
		this.confirmText = confirmText;
		this.clickListener = listener;
	}

	public AlertDialog(Context context, String content, OnDialogClickListener listener) {
		super(context, R.style.alert_dialog);
		this.context = context;
		this.content = content;
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		case R.id.iv_cancel:
			// The cancel button and the close icon share this path, so a listener can't tell them
			// apart.
			clickListener.cancel();
			break;
		case R.id.btn_confirm:
			// clickListener is called without a null check, so a listener must be supplied or set
			// through setClicklistener before any click.
			clickListener.confirm();
			break;
		default:
			break;
		}
		// Runs for every click, including the default branch, so each tap closes the dialog after
		// the callback returns.
		dismiss();
	}
	public void initViews(){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		setContentView(view);
		titleView=(TextView) view.findViewById(R.id.tv_title);
		contentView=(TextView) view.findViewById(R.id.tv_info);
		imageCancelView=(ImageView) view.findViewById(R.id.iv_cancel);
		confirmButton=(Button) view.findViewById(R.id.btn_confirm);
		cancelButton=(Button) view.findViewById(R.id.btn_cancel);
		confirmLayout=(LinearLayout) view.findViewById(R.id.ll_confirm);
		cancelLayout=(LinearLayout) view.findViewById(R.id.ll_cancel);
		
		// When the title is empty, the layout's own text stays in tv_title.
		if (!StringUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!StringUtils.isEmpty(content)) {
			contentView.setText(content);
		}
		// A cancel button replaces the close icon. Without cancel text, the icon takes the cancel
		// role and the cancel button's layout is hidden.
		if (!StringUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(this);
			imageCancelView.setVisibility(View.GONE);
		}else {
			imageCancelView.setOnClickListener(this);
			cancelLayout.setVisibility(View.GONE);
			
		}
		
		if (!StringUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
			confirmButton.setOnClickListener(this);
			// Either button text hides the close icon, so the icon stays visible only when both
			// cancelText and confirmText are empty.
			imageCancelView.setVisibility(View.GONE);
		}else {
			confirmLayout.setVisibility(View.GONE);
			
		}
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// On a display 1080 pixels wide, the dialog becomes 864 pixels wide.
		lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
		dialogWindow.setAttributes(lp);
		// 设置是否可以通过点击Back键取消
		setCancelable(false);
	}
	/**
	 * Replaces the listener passed to the constructor; later clicks go to the new one.
	 */
	public void setClicklistener(OnDialogClickListener listener) {
		this.clickListener = listener;

	}
	public interface OnDialogClickListener{
		void confirm();
		void cancel();
	}
}
