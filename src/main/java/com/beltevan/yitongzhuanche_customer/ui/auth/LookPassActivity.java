/*
 * Password reset screen. It requests a verification code for a phone number, then sends the phone,
 * new password and code to APIService.lookPass. A successful reset then follows the same steps as
 * LoginActivity: global settings are applied, the user is saved with the new password, lines are
 * stored in the database and MainActivity opens. After that, this screen is finished through
 * ActivityStack, and the next entry popped from that stack is finished too if it is a
 * LoginActivity.
 */
package com.beltevan.yitongzhuanche_customer.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TimerButtonAdapter;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LookPassActivity extends YTBaseActivity implements View.OnClickListener{
	private TopBarView topBarView;
	private EditText phoneEditText;
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;
	private Button codeButton;
	private EditText verifyCodeEditText;
	private Button submitButton;
	/**
	 * Wraps codeButton to run the countdown that fetchVerification starts and that a failed code
	 * request stops.
	 */
	private TimerButtonAdapter timerButtonAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_pass);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			doLookPassword();
			break;
		case R.id.btn_fetch_verification:
			fetchVerification();
			break;
		// The top bar was given this activity as its listener in initViews, so its left view lands
		// here and closes the screen.
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
		topBarView.setTopBarToStatus(R.drawable.icon_back, 0, getResources().getString(R.string.look_password), this);
		phoneEditText = (EditText) findViewById(R.id.et_input_telephone);
		verifyCodeEditText = (EditText) findViewById(R.id.et_input_verification);
		newPasswordEditText = (EditText) findViewById(R.id.et_new_password);
		confirmPasswordEditText = (EditText) findViewById(R.id.et_confirm_password);
		
		codeButton = (Button) findViewById(R.id.btn_fetch_verification);
		timerButtonAdapter = new TimerButtonAdapter(codeButton, this);
		timerButtonAdapter.setTimeText("%s 秒");
		codeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	private void fetchVerification() {
		String phone = phoneEditText.getText().toString();
		if(!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showMessage("手机号码格式不正确!");
			return;
		}
		
		// The countdown starts before the request is sent and is stopped only by onFail, so after
		// a success it keeps running.
		timerButtonAdapter.start(false);
		APIService.getInstance().getValidateCode(phone, new OnAPICallListener() {
			
			@Override
			public void onSuccess(String data) {
				
			}
			
			@Override
			public void onFail(String info) {
				ToastUtils.showMessage(info);
				timerButtonAdapter.stop();
			}
		});
	}
	
	/**
	 * Checks run in this order: phone format, non-empty code, both passwords non-empty, then both
	 * equal. The first failing check shows its message and nothing is sent.
	 */
	private void doLookPassword() {
		String phone = phoneEditText.getText().toString();
		if(!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showMessage("手机号码格式不正确!");
			return;
		}
		
		String code = verifyCodeEditText.getText().toString();
		if(StringUtils.isEmpty(code)) {
			ToastUtils.showMessage("验证码不能为空!");
			return;
		}
		
		final String password = newPasswordEditText.getText().toString();
		String confirPasswrod = confirmPasswordEditText.getText().toString();
		if(StringUtils.isEmpty(password) || StringUtils.isEmpty(confirPasswrod)) {
			ToastUtils.showMessage("密码不能为空!");
			return;
		}
		if(!password.equals(confirPasswrod)) {
			ToastUtils.showMessage("密码输入不一致!");
			return;
		}
		
		showProgressDialog("请稍后...");
		String cid = AppParameters.getInstance().getClientID();
		// The reset response carries global_conf and user_info and is handled the same way as the
		// login response in LoginActivity.
		APIService.getInstance().lookPass(phone, password, code, cid, 1,new OnAPICallListener() {
			
			@Override
			public void onSuccess(String data) {
				// Here the dialog is dismissed as soon as the reset succeeds, before the line list
				// is fetched. The later stopProgressDialog calls run after that.
				stopProgressDialog();
				JSONObject dataObj = JSON.parseObject(data);
				Config.getInstance().parseSettingFromJSON(dataObj.getJSONObject("global_conf"));
				User user = User.fromJSON(dataObj.getJSONObject("user_info"));
				user.password = password;
				AppParameters.getInstance().saveUserInfo(user);
				APIService.getInstance().listLines(new OnAPICallListener() {

					@Override
					public void onSuccess(String data) {
						List<Line> lines = Line.fromJSONArrayString(data);
						DbUtils dbUtils = AppContext.getInstance().getDbUtils();
						try {
							dbUtils.saveOrUpdateAll(lines);
						} catch (DbException e) {
							// A database error only shows a message, and MainActivity still opens.
							e.printStackTrace();
							ToastUtils.showMessage("线路数据存储失败!");
						}
						Intent intent = new Intent(LookPassActivity.this, MainActivity.class);
						startActivity(intent);
						// This screen is finished through ActivityStack, then the next entry
						// popped from that stack is also finished if it is a LoginActivity.
						// Finishing it keeps the login screen out of the back stack behind
						// MainActivity.
						ActivityStack.getInstance().finishActivity(LookPassActivity.this);
						
						Activity oldActivity = ActivityStack.getInstance().getActivityStack().pop();
						if(oldActivity.getClass() == LoginActivity.class) {
							oldActivity.finish();
						}
						stopProgressDialog();
					}
					
					@Override
					public void onFail(String info) {
						stopProgressDialog();
						ToastUtils.showMessage(info);
					}
				});
			}
			
			@Override
			public void onFail(String info) {
				stopProgressDialog();
				ToastUtils.showMessage(info);
			}
		});
	}
	
}
