/*
 * Phone registration screen. It collects name, phone, verification code, optional invitation code
 * and a password typed twice, and requires the service-agreement checkbox before calling
 * APIService.register. The agreement text can be opened in WebViewActivity, and the code button
 * starts a countdown while a code is requested. A successful registration is handled like a login:
 * settings from global_conf are applied, the user from user_info is saved with the typed password,
 * lines are stored locally and MainActivity opens. Then this screen, and a LoginActivity popped
 * next from ActivityStack, are finished.
 */
package com.beltevan.yitongzhuanche_customer.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 手机注册
 */
public class RegisterActivity extends YTBaseActivity implements View.OnClickListener{
	
	private TopBarView topBarView;
	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText verityCodeEditText;
	private EditText invitationCodeEditText;	//邀请码
	private EditText passwordEditText;
	private EditText confirmPasswordEditText;
	private CheckBox userAgreeCheckBox;
	private TextView userAgreeView;
	private Button codeButton;
	private Button submitButton;
	/**
	 * Runs the countdown on codeButton, shown with the "%s 秒" text format set in initViews.
	 */
	private TimerButtonAdapter timerButtonAdapter; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			doFinishRegister();
			break;
		case R.id.btn_fetch_verification:
			fetchVerification();
			break;
		// tv_user_agree only opens the agreement page; the checkbox itself is read when
		// submitting.
		case R.id.tv_user_agree:
			openUserAgree();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
		topBarView.setTopBarToStatus(R.drawable.icon_back, 0, getResources().getString(R.string.register), this);
		nameEditText = (EditText) findViewById(R.id.et_name);
		phoneEditText = (EditText) findViewById(R.id.et_phone);
		verityCodeEditText = (EditText) findViewById(R.id.et_code);
		invitationCodeEditText = (EditText) findViewById(R.id.et_yq_uid);
		passwordEditText = (EditText) findViewById(R.id.et_pass);
		confirmPasswordEditText = (EditText) findViewById(R.id.et_pass_again);
		userAgreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		userAgreeView = (TextView) findViewById(R.id.tv_user_agree);
		userAgreeView.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.btn_fetch_verification);
		timerButtonAdapter = new TimerButtonAdapter(codeButton, this);
		timerButtonAdapter.setTimeText("%s 秒");
		codeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	/*
	 * 获取验证码
	 * 
	 */
	private void fetchVerification() {
		String phone = phoneEditText.getText().toString();
		if(!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showMessage("手机号码格式不正确!");
			return;
		}
		
		// The countdown begins before the code request is sent. Only a failure stops it, after
		// showing the returned message.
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
	
	private void openUserAgree() {
		// The agreement page's absolute address is built from PathConfig's relative path and
		// passed to WebViewActivity in the url and title extras.
		String url = AppParameters.getAbsoluteUri(PathConfig.SERVICE_PROTOCOL_ARTICLE_PATH);
		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", "用户服务协议");
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Validation order: non-empty name, valid phone, non-empty code, both passwords non-empty,
	 * passwords equal, agreement checked. The first failure shows a message and stops.
	 */
	private void doFinishRegister() {
		String name =  nameEditText.getText().toString();
		if(StringUtils.isEmpty(name)) {
			ToastUtils.showMessage("姓名不能为空!");
			return;
		}
		
		String phone = phoneEditText.getText().toString();
		if(!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showMessage("手机号码格式不正确!");
			return;
		}
		
		String verityCode = verityCodeEditText.getText().toString();
		if(StringUtils.isEmpty(verityCode)) {
			ToastUtils.showMessage("验证码不能为空!");
			return;
		}
		
		final String password = passwordEditText.getText().toString();
		String comfirmPassword = confirmPasswordEditText.getText().toString();
		if(StringUtils.isEmpty(password) || StringUtils.isEmpty(comfirmPassword)) {
			ToastUtils.showMessage("密码不能为空!");
			return;
		}
		
		if(!password.equals(comfirmPassword)) {
			ToastUtils.showMessage("密码输入不一致!");
			return;
		}
		
		if(!userAgreeCheckBox.isChecked()) {
			ToastUtils.showMessage("请您确认已阅读用户服务协议!");
			return;
		}
		
		// The invitation code is optional: it is sent as typed, possibly empty, without any check.
		String invitationCode = invitationCodeEditText.getText().toString();
		
		showProgressDialog("注册中...");
		String cid = AppParameters.getInstance().getClientID();
		// Arguments go in the order name, password, phone, code, invitation code, client id, 1.
		// The response is read for global_conf and user_info, as after a login.
		APIService.getInstance().register(name, password, phone, verityCode, invitationCode, cid, 1,
				new OnAPICallListener() {
					@Override
					public void onSuccess(String data) {
						JSONObject dataObj = JSON.parseObject(data);
						Config.getInstance().parseSettingFromJSON(dataObj.getJSONObject("global_conf"));
						User user = User.fromJSON(dataObj.getJSONObject("user_info"));
						// The typed password is attached to the user object before it is saved
						// through AppParameters.
						user.password = password;
						AppParameters.getInstance().saveUserInfo(user);
						// MainActivity opens only after the line list arrives. While both calls
						// run, the progress dialog shown above stays visible.
						APIService.getInstance().listLines(new OnAPICallListener() {
							@Override
							public void onSuccess(String data) {
								List<Line> lines = Line.fromJSONArrayString(data);
								DbUtils dbUtils = AppContext.getInstance().getDbUtils();
								try {
									// Storage errors only produce a message, and navigation still
									// goes ahead.
									dbUtils.saveOrUpdateAll(lines);
								} catch (DbException e) {
									e.printStackTrace();
									ToastUtils.showMessage("线路数据存储失败!");
								}
								Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
								startActivity(intent);
								// After this screen is finished through ActivityStack, the next
								// popped entry is finished only when it is a LoginActivity. For
								// example, if registration was opened from the login screen, both
								// close and MainActivity remains.
								ActivityStack.getInstance().finishActivity(RegisterActivity.this);
								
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
