/*
 * Login screen that checks the typed phone number and password and signs in through APIService. On
 * success it applies the server's global settings, saves the returned user with the entered
 * password, stores the downloaded line list in the local database and opens MainActivity. The
 * login button, the forgot-password text and the top bar's right-hand view all report to onClick,
 * which goes to login, LookPassActivity or RegisterActivity. The back key is intercepted, so
 * leaving the app takes two presses within two seconds.
 */
package com.beltevan.yitongzhuanche_customer.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.DeleteEditView;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class LoginActivity extends YTBaseActivity implements View.OnClickListener{
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
	 * the first press always shows the hint.
	 */
	private long exitTime = 0 ;
	
	private TopBarView topBarView;
	private DeleteEditView phoneEditView;
	private EditText passwordEditView;
	private Button loginButton;
	private TextView forgetTextView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			doLogin();
			break;
		case R.id.tv_forget_pass:
			goLookPassword();
			break;
		case R.id.text_right:
			goRegister();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two-press exit: a press more than 2000 ms after exitTime only shows a hint and records
		// the time. For example, presses at t and t+1500 exit the app, while a second press at
		// t+2500 just shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				AppContext.getInstance().exitApp();
			}
			// Returning true consumes the back key, so the default handling does not finish this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	
	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
		// This activity is passed to the top bar as its click listener, which is how the
		// text_right case in onClick is reached.
		topBarView.setTopBarToStatus(0, 0, "", getResources()
				.getString(R.string.register), getResources().getString(
				R.string.main_title), this);
		phoneEditView = (DeleteEditView) findViewById(R.id.et_tel);
		passwordEditView = (EditText) findViewById(R.id.et_pass);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		forgetTextView = (TextView) findViewById(R.id.tv_forget_pass);
		forgetTextView.setOnClickListener(this);
	}
	
	private void goLookPassword() {
		Intent intent = new Intent(this, LookPassActivity.class);
		startActivity(intent);
	}
	
	private void goRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}
	
	private void doLogin() {
		String phone = phoneEditView.getText().toString();
		if(!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showMessage("手机号码格式不正确!");
			return;
		}
		
		final String password = passwordEditView.getText().toString();
		if(StringUtils.isEmpty(password)) {
			ToastUtils.showMessage("密码不能为空!");
			return;
		}
		
		// The dialog stays up through both the login request and the line-list request. Every
		// success and failure path ends by stopping it.
		showProgressDialog("登录中...");
		String cid = AppParameters.getInstance().getClientID();
		APIService.getInstance().login(phone, password, cid, 1,new OnAPICallListener() {
			
			@Override
			public void onSuccess(String data) {
				JSONObject dataObj = JSON.parseObject(data);
				Config.getInstance().parseSettingFromJSON(dataObj.getJSONObject("global_conf"));
				User user = User.fromJSON(dataObj.getJSONObject("user_info"));
				// The entered password is attached to the user object before it is saved through
				// AppParameters.
				user.password = password;
				AppParameters.getInstance().saveUserInfo(user);
				// Lines are fetched only after login succeeds, and MainActivity opens only when
				// this second call succeeds. If it fails, the user stays here with the user info
				// already saved.
				APIService.getInstance().listLines(new OnAPICallListener() {
					@Override
					public void onSuccess(String data) {
						List<Line> lines = Line.fromJSONArrayString(data);
						DbUtils dbUtils = AppContext.getInstance().getDbUtils();
						try {
							dbUtils.saveOrUpdateAll(lines);
						} catch (DbException e) {
							e.printStackTrace();
							ToastUtils.showMessage("线路数据存储失败!");
						}
						
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						startActivity(intent);
						// Finishing this screen keeps it out of the back stack behind
						// MainActivity.
						finish();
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
