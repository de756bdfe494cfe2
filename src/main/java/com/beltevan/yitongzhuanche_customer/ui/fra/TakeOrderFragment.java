/*
 * Builds and submits a ride order for one route in a fragment hosted only by MainActivity.
 * onCreateView reads the route JSON and the ride type from the arguments, then init wires the
 * views and the host's title bar, and initData asks for the route's details. The type 1 reply
 * fills objLine and the base price. The time picker, people sheet, payment activity and coupon
 * activity then adjust the fields that addOrder sends. A type 3 reply swaps in OrderIngFragment.
 * Every reply, failed or not, closes the host's loading dialog.
 */
package com.beltevan.yitongzhuanche_customer.ui.fra;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.iosdialog.ActionSheetDialog;
import com.base.library.iosdialog.ActionSheetDialog.OnSheetItemClickListener;
import com.base.library.iosdialog.ActionSheetDialog.SheetItemColor;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.fentero.datepicker.wheelview.DatePickerDialog;
import com.fentero.datepicker.wheelview.DatePickerSureListener;
import com.beltevan.yitongzhuanche_customer.App;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.YHQ;
import com.beltevan.yitongzhuanche_customer.ui.ChoosePayTypeActivity;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.ui.YHQActivity;
import com.beltevan.yitongzhuanche_customer.util.DateUtils;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.ScreenUtils;

@SuppressLint("NewApi")
public class TakeOrderFragment extends Fragment implements OnClickListener, IHttpCallSuccessed {
	private View v;
	private String[] peoplesStr = {"1", "2", "3", "4", "5", "6"};
	private View mRlPersons, mRlUseTime, mRlPayType;
	private TextView mTvTime, mTvPersons, mTvPayType;
	private Button mBtnSubmit;
	private TextView mTvAddrName;
	private TextView mTvChooseType;
	private MainActivity mainActivity;
	/**
	 * Route JSON passed in by newInstance; initData reads its addr_id and to_addr_id, and the
	 * return button hands it back to RideTypeFragment.
	 */
	private String objString;
	/**
	 * "1" makes the code price with zc_price; any other value, null included, uses pc_price.
	 */
	private String chooseType;
	private JSONObject objLine = null;
	/**
	 * Sent to addOrder; the type 2 reply sets it to 1, but submitting always resets it to 2 first.
	 */
	private int usePoint = 2;//是否使用carjf
	private TextView mTvJf, mTvPrice;
	/**
	 * Undiscounted total, base fare times peoples; coupon and point discounts change only the
	 * shown text, not this field.
	 */
	private double price;
	private int isTimely = 1;//1.及时 2.预约
	private int peoples = 1;
	/**
	 * Seconds from DateUtils.paresDateToSec; it stays 0 unless a booked time is picked.
	 */
	private long preset_time = 0;//预约用车时间
	/**
	 * Payment code from onActivityResult: 1 for result 98, 2 (cash) for 99, 3 for 97.
	 */
	private int pay_way = 1;
	private TextView mTvYhq;
	private YHQ yhq;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// v must be set before init, which looks up every view through it.
		v = inflater.inflate(R.layout.fragment_taker_order, container, false);
		if (getArguments() != null) {
			objString = getArguments().getString("objString");
			chooseType = getArguments().getString("chooseType");
		}
		init();
		return v;
	}

	private void init() {
		mRlUseTime = v.findViewById(R.id.rl_use_car_time);
		mRlPersons = v.findViewById(R.id.rl_persons);
		mRlPayType = v.findViewById(R.id.rl_pay_type);
		mTvPersons = (TextView) v.findViewById(R.id.tv_persons);
		mTvPayType = (TextView) v.findViewById(R.id.tv_pay_type);
		mTvTime = (TextView) v.findViewById(R.id.tv_time);
		mBtnSubmit = (Button) v.findViewById(R.id.btn_submit_order);
		mTvAddrName = (TextView) v.findViewById(R.id.tv_addr_name);
		mTvChooseType = (TextView) v.findViewById(R.id.tv_choosetype);
		mTvJf = (TextView) v.findViewById(R.id.tv_jf);
		mTvPrice = (TextView) v.findViewById(R.id.tv_price);
		if ("1".equals(chooseType)) {
			mTvChooseType.setText("专车");
		}else{
			mTvChooseType.setText("拼车");
		}
		mTvTime.setText(ToolUtils.getCurentDate("yy/MM/dd HH:mm"));
		
		mRlUseTime.setOnClickListener(this);
		mRlPersons.setOnClickListener(this);
		mRlPayType.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		v.findViewById(R.id.ll_select_yhq).setOnClickListener(this);
		mTvYhq = (TextView) v.findViewById(R.id.tv_yhq);
		// The cast throws ClassCastException if the host is any other activity; later steps read
		// its map, banner, location and address fields.
		mainActivity = (MainActivity) getActivity();
		
		// Sets the map container's bottom margin to this fragment's view height.
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0, ScreenUtils.getViewHeight(v));
		mainActivity.setTitle(R.string.submit_order);
		mainActivity.setRightText(R.string.return_str);
		mainActivity.mVBanners.setVisibility(View.GONE);
		// Takes over the host's right button to go back to ride type selection for the same route,
		// replacing this fragment in id_bottom.
		mainActivity.mBtnRight.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				FragmentManager fm = mainActivity.getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				RideTypeFragment rideTypeFragment = RideTypeFragment.newInstance(objString);
				transaction.replace(R.id.id_bottom, rideTypeFragment);
				transaction.commit();
			}
		});
		initData();
	}

	private void initData() {
		mainActivity.showDialog();
		// The route JSON is parsed twice, once for each address id; the reply comes back as type
		// 1.
		HttpService.get().cclineInfoBy(JSON.parseObject(objString).getString("addr_id"), JSON.parseObject(objString).getString("to_addr_id"), this, 1);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_use_car_time:
			new DatePickerDialog(getActivity()).builder().setCancelable(false).setOnSureClick(new DatePickerSureListener() {
				@Override
				public void onSureClick(boolean isNow, String date, View v) {
					if (isNow) {
						isTimely = 1;
					}else {
						isTimely = 2;
						preset_time = DateUtils.paresDateToSec(date, null);
					}
					mTvTime.setText(date);
				}
			}).show();
			break;
		case R.id.rl_persons:
			// The price needs objLine, which only the type 1 response fills; until then no count
			// can be chosen, as the coupon row below waits for a price.
			if (objLine == null) {
				break;
			}
			ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder();
			// Builds six items. The listener treats which as the count: which 3 shows
			// peoplesStr[2], "3人", and sets peoples to 3.
			for (int i = 1; i < 7; i++) {
				dialog.addSheetItem(i + "人", SheetItemColor.Blue, new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							mTvPersons.setText(peoplesStr[which-1] + "人");
							peoples = which;
							if ("1".equals(chooseType)) {
								// Example: zc_price "25" with 3 people gives 75.0.
								price = Double.parseDouble(objLine.getString("zc_price")) * which;
								mTvPrice.setText("￥" + price);
							}else{
								price = Double.parseDouble(objLine.getString("pc_price")) * which;
								mTvPrice.setText("￥" + price);
							}
						}
					}
				);
			}
			dialog.show();
			break;
		case R.id.rl_pay_type:
			Intent i = new Intent(getActivity(), ChoosePayTypeActivity.class);
			// Both payment choice and coupon choice use request code 99; onActivityResult tells
			// them apart by result code.
			startActivityForResult(i, 99);
			break;
		case R.id.ll_select_yhq:
			// Coupons cannot be used with cash. Price 0 means the route reply has not arrived, so
			// the coupon screen stays closed.
			if (pay_way == 2) {
				ToastUtil.showShortToast(getActivity(), "现金支付不支付优惠券的使用");
			}else {
				if (price != 0) {
					Intent yhq = new Intent(getActivity(), YHQActivity.class);
					yhq.putExtra("price", price);
					startActivityForResult(yhq, 99);
				}
			}
			break;
		case R.id.btn_submit_order:
			// When validate passes, a people count was picked, and picking one needs objLine, so
			// objLine is loaded here.
			if (validate()) {
				usePoint = 2;
				if (yhq != null) {
					// Sends the chosen coupon's id, or an empty string when none is chosen; the
					// reply comes back as type 3.
					HttpService.get().addOrder(objLine.getString("addr_id"), objLine.getString("to_addr_id"), "" + mainActivity.centerLocation.getLongitude(), 
							"" + mainActivity.centerLocation.getLatitude(), chooseType, mainActivity.address, peoples, isTimely, usePoint,preset_time,pay_way,yhq.getCoupon_id(), this, 3);
				}else {
					HttpService.get().addOrder(objLine.getString("addr_id"), objLine.getString("to_addr_id"), "" + mainActivity.centerLocation.getLongitude(), 
							"" + mainActivity.centerLocation.getLatitude(), chooseType, mainActivity.address, peoples, isTimely, usePoint,preset_time,pay_way,"", this, 3);
				}
			}
			break;
		}
	}

	/**
	 * Checks only that each label has left its placeholder text. A people count is set only
	 * through the sheet, and a payment type only through onActivityResult.
	 */
	private boolean validate() {
		boolean isValid = false;
		String persons = mTvPersons.getText().toString();
		if (persons != null && !"请选择乘坐人数".equals(persons)) {
			String paytype = mTvPayType.getText().toString();
			if (paytype != null && !"请选择支付方式".equals(paytype)) {
				isValid = true;
			}else {
				Toast.makeText(App.getInstance().getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(App.getInstance().getApplicationContext(), "请选择乘坐人数", Toast.LENGTH_SHORT).show();
		}
		
		return isValid;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 99) {
			switch(resultCode){
			case 97:
				mTvPayType.setText(getString(R.string.alipay_wx));
				pay_way = 3;
			break;
			case 98:
				mTvPayType.setText(getString(R.string.alipay));
				pay_way = 1;
			break;
			// Choosing cash drops any coupon and shows the undiscounted price again.
			case 99:
				mTvPayType.setText(getString(R.string.cash));
				pay_way = 2;
				yhq = null;
				mTvYhq.setText("未使用优惠券");
				mTvPrice.setText("￥" + price);
			break;
			case 96:
				// Example: price 75.0 and coupon worth "10" shows ￥65.0, and worth "100" shows ￥0.
				// A worth that does not parse counts as 0.
				yhq = (YHQ) data.getSerializableExtra("yhq");
				if (yhq != null) {
					mTvYhq.setText(String.format(getString(R.string.yhq_money), yhq.getCoupon_worth()));
					double coupon_price = 0;
					try {
						coupon_price = Double.parseDouble(yhq.getCoupon_worth());
					} catch (Exception e) {
					}
					mTvPrice.setText("￥" + ((price - coupon_price) > 0 ? price- coupon_price: 0));
				}
			break;
			}
		}
	}

	/**
	 * Arguments survive fragment re-creation; onCreateView reads them back under the same keys.
	 */
	public static TakeOrderFragment newInstance(String objString, String chooseType) {
		TakeOrderFragment fragment = new TakeOrderFragment();
		Bundle args = new Bundle();
		args.putString("objString", objString);
		args.putString("chooseType", chooseType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSuccess(String data, int type) {
		mainActivity.stopDialog();
		switch(type){
		case 1:
			// Kept for the people sheet and for addOrder, which read the prices and address ids
			// from it.
			objLine = JSON.parseObject(data);
			JSONObject toAddressObj = objLine.getJSONObject("to_addr_id_info");
			mTvAddrName.setText(toAddressObj.getString("name"));
			if ("1".equals(chooseType)) {
				// Resets price to the base fare for one person, matching the default peoples value
				// of 1.
				price = Double.parseDouble(objLine.getString("zc_price"));
				mTvPrice.setText("￥" + price);
			}else{
				price = Double.parseDouble(objLine.getString("pc_price"));
				mTvPrice.setText("￥" + price);
			}
			break;
		case 2:
			JSONObject pointToMoneyObj = JSON.parseObject(data);
			int ponit = pointToMoneyObj.getIntValue("expend1");
			int money = pointToMoneyObj.getIntValue("expend2");
			// The user info converts points to a discount from expend1, expend2 and the current
			// price. The shown total is clamped at 0, and usePoint is set to 1.
			double discountMoney = LocalParameter.getInstance().getUserInfo().pointToMoney(ponit,money,price);
			mTvJf.setText("￥" + discountMoney);
			mTvPrice.setText("￥" + ((price - discountMoney) > 0 ? price- discountMoney: 0));
			usePoint = 1;
			break;
		case 3:
			ToastUtil.showShortToast(getActivity(), R.string.tip_add_order_success);
			JSONObject objOrder = JSON.parseObject(data);
			
			FragmentManager fm = mainActivity.getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// Passes the order reply JSON on to the in-progress order screen, which takes this
			// fragment's place.
			OrderIngFragment orderIngFragment = OrderIngFragment.newInstance(objOrder.toString());
			transaction.replace(R.id.id_bottom, orderIngFragment);
			transaction.commit();
			break;
		}
	}

	@Override
	public void onFail() {
		// Only closes the dialog; objLine and price keep their earlier values, so the form stays
		// locked until a type 1 reply arrives.
		mainActivity.stopDialog();
	}
}
