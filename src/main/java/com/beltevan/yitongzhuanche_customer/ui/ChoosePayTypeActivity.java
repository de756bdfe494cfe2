/*
 * Shows the payment options and reports the choice back to the activity that started it as a
 * result code: 98, 97 or 99 for the three option views. The screen then closes at once. The cash
 * row is shown unless the caller passes showCashType as false.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.os.Bundle;
import android.view.View;

import com.beltevan.yitongzhuanche_customer.R;

/**
 * @ClassName: ChoosePayTypeActivity
 * @Description: 选择支付类型界面
 */
public class ChoosePayTypeActivity extends YtBaseActivity implements
		View.OnClickListener {

	// 是否显示现金支付
	private boolean showCashType = true;
	private View mVAlipay, mValipaywx, mVCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_type);
		// The default of true keeps the cash option when the extra is absent.
		showCashType = getIntent().getBooleanExtra("showCashType", true);
		findView();
		setTitle("支付方式");
		initBackBtn();
	}

	private void findView() {
		mVAlipay = findViewById(R.id.v_alipay);
		mValipaywx = findViewById(R.id.v_alipay_wx);
		mVCash = findViewById(R.id.v_cash);
		if (showCashType) {
			findViewById(R.id.ll_cash_pay).setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the cash row but keeps its space in the layout; the v_cash listener
			// is still attached below.
			findViewById(R.id.ll_cash_pay).setVisibility(View.INVISIBLE);
		}
		mVAlipay.setOnClickListener(this);
		mVCash.setOnClickListener(this);
		mValipaywx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click on any other view sets no result and does not finish.
		switch (v.getId()) {
		case R.id.v_alipay:
			this.setResult(98);
			finish();
			break;
		case R.id.v_alipay_wx:
			this.setResult(97);
			finish();
			break;
		case R.id.v_cash:
			this.setResult(99);
			finish();
			break;
		}
	}

}
