package com.base.library.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.base.library.R;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;

public class BaseActivity extends Activity {
    private ImageView animationIV;
    protected Dialog mProgressDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down the soft keyboard is hidden if SystemUtils judges the touch to be away
        // from the focused view; the event is still passed on, so normal touch handling is
        // unaffected.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SystemUtils.isShouldHideInput(v, ev)) {
                SystemUtils.hideSoftInput(v.getWindowToken(), getApplicationContext());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * 显示进度条提示框
     */
    public void showDialog() {
        // A dialog still showing from an earlier call is closed first, so none is left behind.
        stopDialog();
    	mProgressDialog = new Dialog(this,R.style.NoTitleDialog);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setContentView(R.layout.pop_loading);
        // animationIV also serves as the "dialog is showing" flag that stopDialog checks.
        animationIV=(ImageView)mProgressDialog.findViewById(R.id.iv_loading);
        mProgressDialog.show();
        animationIV.setImageResource(R.drawable.loading_anim);
        // The cast requires R.drawable.loading_anim to be an animation-list drawable.
        AnimationDrawable animationDrawable=(AnimationDrawable)animationIV.getDrawable();  
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }
    
	/**
	 * 停止进度条提示框，并清空进度条提示框
	 */
    public void stopDialog() {
        // Does nothing unless showDialog ran since the last stop; clearing animationIV makes
        // repeated calls harmless.
        if (animationIV != null) {
        	AnimationDrawable animationDrawable=(AnimationDrawable)animationIV.getDrawable();  
            animationDrawable.stop();  
        	mProgressDialog.dismiss();
        	animationIV = null;
        }
    }
}
