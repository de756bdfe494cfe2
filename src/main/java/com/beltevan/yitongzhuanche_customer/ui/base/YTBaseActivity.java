/*
 * Base activity that records each instance in the shared ActivityStack on create and hands it back
 * on destroy. It hides the soft keyboard when a touch-down lands where SystemUtils decides it
 * should. Subclasses can wrap long work between showProgressDialog and stopProgressDialog to show
 * a modal loading dialog.
 */
package com.beltevan.yitongzhuanche_customer.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;

public class YTBaseActivity extends Activity{

	protected Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Only the initial press is tested, so the moves and release of the same gesture don't run
		// the keyboard check again.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View v = getCurrentFocus();
			if(SystemUtils.isShouldHideInput(v, ev)){
				SystemUtils.hideSoftInput(v.getWindowToken(), getApplicationContext());
			}
		}
		// The event always continues to normal dispatch, so hiding the keyboard never swallows the
		// touch.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 显示ProgressDialog
	 * @param content 要显示的文字内容
	 */
	public void showProgressDialog(String content){
		mProgressDialog = new Dialog(this, R.style.no_title_dialog);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setContentView(R.layout.pop_loading);
		TextView tv = (TextView) mProgressDialog.findViewById(R.id.tv_message);
		tv.setText(content);
		mProgressDialog.show();
	}
	
	/**
	 * 取消ProgressDialog
	 */
	public void stopProgressDialog(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}
}
