/*
 * Resets a forgotten password in two requests. The get-code link checks the phone, starts the
 * resend countdown and asks the server for a code (type 1); the code in the reply is stored.
 * Submit then checks the new password fields, and the typed code against the stored one, before
 * sending the reset (type 2). onFail closes the dialog and stops the countdown.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.util.CodeBtnTimer;
import com.beltevan.yitongzhuanche_customer.util.ValidateUtil;

/**
 * @ClassName: LookPassActivity
 * @Description: 找回密码界面
 */
public class LookPassActivity extends YtBaseActivity implements
		View.OnClickListener, IHttpCallSuccessed {

	private EditText mEtTel, mEtCode, mEtPass, mEtPassAgain;
	private TextView mTvGetCode;
	private Button mBtnSubmit;
	/**
	 * code stays null until a type 1 reply arrives, and tel is set only by validatePhone.
	 */
	private String code, tel, pass, passAgain;
	private CodeBtnTimer btnTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_look_pass);
		initBackBtn();
		setTitle("找回密码");
		findView();
	}

	private void findView() {
		mEtTel = (EditText) findViewById(R.id.et_tel);
		mEtPass = (EditText) findViewById(R.id.et_pass);
		mEtPassAgain = (EditText) findViewById(R.id.et_pass_again);
		mEtCode = (EditText) findViewById(R.id.et_code);
		mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mBtnSubmit.setOnClickListener(this);
		mTvGetCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (validateLookPass()) {
				showDialog();
				// Uses tel from the last code request, not the current text of the phone field.
				HttpService.get().lookPass(tel, pass, mEtCode.getText().toString(), LookPassActivity.this, 2);
			}
			break;
		case R.id.tv_get_code:
			if (validatePhone()) {
				// A new timer is made for each code request and kept so onFail can stop it.
				btnTimer = new CodeBtnTimer(mTvGetCode, this);
				btnTimer.start();
				showDialog();
				HttpService.get().getCodeForLookPass(tel, LookPassActivity.this,
						1);
			}
			break;
		default:
			break;
		}
	}

	private boolean validateLookPass() {
		// Checks that a code was received before reading any password field.
		if (!ValidateUtil.isNotNull(code,
				getString(R.string.tip_get_code_first)))
			return false;
		pass = mEtPass.getText().toString();
		if (!ValidateUtil.isNotNull(pass, getString(R.string.tip_input_pass)))
			return false;

		passAgain = mEtPassAgain.getText().toString();
		if (!ValidateUtil.isNotNull(passAgain,
				getString(R.string.tip_input_pass_again)))
			return false;

		if (!passAgain.equals(pass)) {
			ToastUtil.showShortToast(getApplicationContext(),
					getString(R.string.tip_pass_not_same));
			return false;
		}
		
		String localCode = mEtCode.getText().toString();
		if (!ValidateUtil.isNotNull(localCode, getString(R.string.tip_input_code)))
			return false;
		
		// Compares the typed code with the one from the type 1 reply. For example, 1234 against
		// 1243 shows the mismatch tip.
		if (!code.equals(localCode)) {
			ToastUtil.showShortToast(getApplicationContext(),
					getString(R.string.tip_code_not_same));
			return false;
		}

		return true;
	}

	private boolean validatePhone() {
		tel = mEtTel.getText().toString();
		if (!ValidateUtil.isNotNull(tel, getString(R.string.tip_input_phone))) {
			return false;
		}
		// The phone format is checked only after the emptiness check, and each helper is given its
		// own tip text.
		if (!ValidateUtil.isPhoneNumber(tel,
				getString(R.string.tip_ccorect_phone))) {
			return false;
		}
		return true;
	}

	@Override
	public void onSuccess(String data, int type) {
		stopDialog();
		switch (type) {
		case 1:
			ToastUtil.showShortToast(getApplicationContext(),
					R.string.get_code_success);
			// Keeps the code value from the reply JSON for validateLookPass to compare against.
			code = JSON.parseObject(data).getString("code");
			break;
		case 2:
			ToastUtil.showShortToast(getApplicationContext(),
					R.string.tip_look_pass_success);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail() {
		stopDialog();
		// btnTimer is null until the first code request, so failures before that skip the stop.
		if (btnTimer != null)
			btnTimer.stop();
	}

}
