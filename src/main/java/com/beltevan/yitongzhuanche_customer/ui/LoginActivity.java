/*
 * Runs the login screen and refreshes cached guide data in the background. On open it requests
 * guide data as type 2. The login button validates the phone and password, shows a dialog and
 * sends a type 1 login. A type 1 success stores the user in LocalParameter and AppParameters,
 * opens MainActivity and finishes. It also saves the phone number and blanks any stored password.
 * A type 2 success overwrites the cached guide data in first_pref and sets isFirstIn only when the
 * response differs from what is cached.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.ui.auth.RegisterActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.ValidateUtil;

/**
 * @ClassName: LoginActivity
 * @Description: 登陆界面(首页)
 */
public class LoginActivity extends YtBaseActivity implements View.OnClickListener,
		IHttpCallSuccessed {

	private Button mBtnRight, mBtnLogin;
	private EditText mEtTel, mEtPass;
	private TextView mTvForgetPass;
	private String tel, pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_login);

		setTitle("登录");
		setRightText("注册");
		findView();
		// This is sent before any user action, so its type 2 reply goes through the same onSuccess
		// as the login reply.
		HttpService.get().ydAll(this, 2);
	}

	private void findView() {
		// Hides the left header slot, so no back button shows on this screen.
		findViewById(R.id.fl_left).setVisibility(View.INVISIBLE);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mTvForgetPass = (TextView) findViewById(R.id.tv_forget_pass);
		mEtTel = (EditText) findViewById(R.id.et_tel);
		mEtPass = (EditText) findViewById(R.id.et_pass);

		mBtnRight.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvForgetPass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent changeIntent = null;
		switch (v.getId()) {
		case R.id.btn_login:// 登陆按钮弹击
			if (validatLogin()) {
				showDialog();
				HttpService.get().login(tel, pass, this, 1);
			}
			break;
		case R.id.tv_forget_pass:// 忘记密码
			changeIntent = new Intent(this, LookPassActivity.class);
			startActivity(changeIntent);
			break;
		case R.id.btn_right:// 注册按钮弹击
			changeIntent = new Intent(this, RegisterActivity.class);
			startActivity(changeIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: validatLogin 
	 * @Description: 验证登陆输入信息
	 * @return: boolean
	 */
	private boolean validatLogin() {
		tel = mEtTel.getText().toString();
		pass = mEtPass.getText().toString();
		// The && stops at the first empty field, so only one tip shows, with the phone checked
		// before the password.
		return ValidateUtil.isNotNull(tel, getString(R.string.tip_input_phone))
				&& ValidateUtil.isNotNull(pass, getString(R.string.tip_input_pass));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the phone field from local storage each time the screen comes back to the front.
		mEtTel.setText(LocalParameter.getInstance().getString("tel"));
	}

	@Override
	public void onSuccess(String data, int type) {
		stopDialog();
		switch (type) {
		case 1:
			UserInfo ui = JSON.parseObject(data, UserInfo.class);
			if (ui != null) {
				// Every login saves the parsed user with the fixed id 1.
				ui.setId(1);
				LocalParameter.getInstance().saveUserInfo(ui);
			}
			AppParameters.getInstance().saveUserInfo(User.fromJSONString(data));
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			// finish() only schedules closing, so this save and the next one still run.
			LocalParameter.getInstance().saveString("tel", tel);
			// 不在本地保存明文密码，并清掉旧版本存下的密码
			LocalParameter.getInstance().saveString("pass", "");
			break;
		case 2:// 引导页数据
			// Identical data leaves the cache and the isFirstIn flag untouched. New data, or the
			// first data when nothing is cached, replaces the cache and sets isFirstIn to true.
			if (getDataModel() != null && data.equals(getDataModel())) {
				
			} else {
				setDataModel(data);// 整体缓存数据
				setGuided(true);
			}
		default:
			break;
		}
	}

	@Override
	public void onFail() {
		stopDialog();
	}

	/**
	 * This preferences file is shared by the guide-data cache and the isFirstIn flag.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * 获取缓存的数据
	 */
	private String getDataModel() {
		SharedPreferences setPreferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Returns null when no guide data has been cached yet.
		return setPreferences.getString("yddata", null);
	}

	/**
	 * 缓存数据
	 */
	private void setDataModel(String data) {
		SharedPreferences setPreferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor myEditor = setPreferences.edit();
		myEditor.putString("yddata", data);
		// commit writes synchronously on the calling thread before returning.
		myEditor.commit();
	}

	/**
	 * Stores showNextTime under the isFirstIn key in the same preferences file.
	 */
	private void setGuided(boolean showNextTime) {
		SharedPreferences settings = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		SharedPreferences.Editor myEditor = settings.edit();
		myEditor.putBoolean("isFirstIn", showNextTime);
		myEditor.commit();
	}
}
