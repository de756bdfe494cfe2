/*
 * Lets a user change their password. The submit button runs validateChangePass, which reads the
 * three fields into the pass fields and stops at the first failed check. On success it shows a
 * progress dialog and sends the new and old passwords through HttpService with request type 1.
 * Both HTTP callbacks close that dialog. Only a type 1 success shows a toast and closes the
 * screen.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.util.ValidateUtil;

/**
 * @ClassName: ChangePassActivity
 * @Description: 修改密码界面
 */
public class ChangePassActivity extends YtBaseActivity implements
		IHttpCallSuccessed {

	private Button mBtnSubmit;
	private EditText mEtOldPass, mEtPass, mEtPassAgain;
	/**
	 * These are filled by validateChangePass and read by the click handler right after it, so they
	 * hold the input from the latest submit.
	 */
	private String oldPass, pass, passAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		initBackBtn();
		setTitle(R.string.change_pass);
		findView();
	}

	private void findView() {
		mEtOldPass = (EditText) findViewById(R.id.et_old_pass);
		mEtPass = (EditText) findViewById(R.id.et_pass);
		mEtPassAgain = (EditText) findViewById(R.id.et_pass_again);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateChangePass()) {
					showDialog();
					// The new password goes first and the old one second. The type tag 1 comes
					// back in onSuccess.
					HttpService.get().changePass(pass, oldPass,
							ChangePassActivity.this, 1);
				}
			}
		});
	}

	private boolean validateChangePass() {
		oldPass = mEtOldPass.getText().toString();
		if (!ValidateUtil.isNotNull(oldPass,
				getString(R.string.tip_input_old_pass)))
			return false;

		pass = mEtPass.getText().toString();
		if (!ValidateUtil.isNotNull(pass, getString(R.string.tip_input_pass)))
			return false;

		passAgain = mEtPassAgain.getText().toString();
		if (!ValidateUtil.isNotNull(passAgain,
				getString(R.string.tip_input_pass_again)))
			return false;

		// The match is checked before the format rule. For example, abc123 against abc124 reports
		// the mismatch, not a format error.
		if (!passAgain.equals(pass)) {
			ToastUtil.showShortToast(getApplicationContext(),
					getString(R.string.tip_pass_not_same));
			return false;
		}

		// The new password must pass isWordAndMath with bounds 6 and 18; otherwise the msg_info
		// tip is shown.
		if (!ValidateUtil.isWordAndMath(pass, 6, 18)) {
			ToastUtil.showShortToast(getApplicationContext(),
					getString(R.string.msg_info));
			return false;
		}

		return true;
	}

	@Override
	public void onSuccess(String data, int type) {
		// The dialog closes for every type before the switch, so unknown types do not leave it
		// spinning.
		stopDialog();
		switch (type) {
		case 1:
			ToastUtil.showShortToast(this,
					getString(R.string.tip_change_pass_success));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail() {
		// On failure only the dialog closes, and the fields keep their input for another try.
		stopDialog();
	}

}
