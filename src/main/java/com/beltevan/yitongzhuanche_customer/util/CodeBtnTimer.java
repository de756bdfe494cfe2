/*
 * Runs a 60-second countdown on a get-code TextView. start() launches a worker thread that posts a
 * tick to a Handler once a second. Each tick greys out and disables the view and shows the seconds
 * left. A final message restores the label, the blue colour and the enabled state. stop() clears
 * the shared volatile flag and resets the view at once.
 */
package com.beltevan.yitongzhuanche_customer.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;

public class CodeBtnTimer{
	private  TextView mTvGetCode;  //获取验证码按钮的引用
	private volatile boolean flag = true;
	private Context context;

	public CodeBtnTimer(TextView mTvGetCode, Context context) {
		super();
		this.mTvGetCode = mTvGetCode;
		this.context = context;
	}
	
	public void start(){
		flag = true;
		new Thread() {  
		    public void run() {  
		        // The count is decremented before it is sent, so the view shows 59 down to 0 and
		        // then resets.
		        int i = 60;  
		       while( i>0 && flag){                
		        i--;  
		        Message msg = handler.obtainMessage();  
		        msg.what = 1;  
		        msg.obj = i;
		        handler.sendMessage(msg);  
		        try {  
		            Thread.sleep(1000);  
		        } catch (InterruptedException e) {  
		            e.printStackTrace();  
		        }  
		        	
		       }  
		       handler.sendEmptyMessage(2);  
		    };  
		}.start();  
	}
	
	public void stop(){
		flag = false;
		handler.sendEmptyMessage(2);
	}
	
	  /**
	   * The Handler is created during construction, so it binds to the constructing thread's
	   * Looper; create this object on the UI thread.
	   */
	  private Handler handler = new Handler() {  
	   
	      @Override 
	      public void handleMessage(Message msg) { 
	          switch (msg.what) { 
	          case 1:   
	              mTvGetCode.setText(msg.obj.toString() + "秒后获取");  
	              mTvGetCode.setTextColor(Color.GRAY);				
	              mTvGetCode.setEnabled(false);
	              
	              break; 
	          case 2: 
	              mTvGetCode.setText("获取验证码");
	              mTvGetCode.setTextColor(context.getResources().getColor(R.color.blue));
	              mTvGetCode.setEnabled(true);
	              
	              break; 
	          } 
	      } 
	  }; 
}
