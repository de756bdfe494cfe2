/*
 * Collects the details of an intercity booking on one line, prices it through ruleOrder and
 * submits it through addOrder. The line, the trip type, the tax type and an optional located
 * address come in as extras. Addresses, coupons and a contact phone come back from pages started
 * for result and land in the fields below. Each change of time, passenger count or coupons
 * refreshes the shown amount, and a change of time also asks the server again for price and free
 * seats. A created order is handed to the payment or trip screen, and this screen closes.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.picker.TimePickerView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.models.Line;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.POIAddressActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 确认订单：上下车地点、乘客电话、用车时间、人数、支付方式、优惠券，提交后进入支付页或订单页
 */
public class ConfirmOrderActivity extends YTBaseActivity implements View.OnClickListener {

	/**
	 * Request codes tell onActivityResult which page answered, so they must stay distinct.
	 */
	private static final int REQUEST_FROM_ADDRESS = 1;
	private static final int REQUEST_TO_ADDRESS = 2;
	private static final int REQUEST_COUPONS = 3;
	private static final int REQUEST_PHONE_BOOK = 4;

	private TopBarView topBarView;
	private TextView fromAddressView;// 上车地点
	private TextView toAddressView;// 下车地点
	private EditText passengerPhoneView;// 乘客电话
	private TextView transportTimeView;// 用车时间
	private TextView passengerNumView;// 乘车人数
	private TextView remainderSeatView;// 剩余座位
	private RadioGroup payTypeGroup;// 支付方式
	private TextView couponsView;// 优惠信息
	private TextView actuallyPaidView;// 实付金额
	private TimePickerView timePickerView;

	private int taxType;// 1：包车 2：拼车
	private int tripType;// 1：自己叫车 2：客车送
	private Line line;
	private LocationAddress location;// 自己叫车时的定位地址，可能为null

	private PoiInfo fromPoi;
	private PoiInfo toPoi;
	private long presetTime;// 用车时间(秒)，0表示未选择
	/**
	 * Never below 1: the decrease button stops at 1, and loadPrice clamps with a floor of 1.
	 */
	private int people = 1;
	private int remainderSeat;
	private double price;// 包车为整车价，拼车为每人价
	/**
	 * Starts empty, so the amount shows no discount until the coupon page returns a selection.
	 */
	private List<Coupons> coupons = new ArrayList<Coupons>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comfirm_order);
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.ll_from_address_detail:
			goAddressPage(line.fromAddressCity, REQUEST_FROM_ADDRESS);
			break;
		case R.id.ll_to_address_detail:
			goAddressPage(line.toAddressCity, REQUEST_TO_ADDRESS);
			break;
		case R.id.iv_phone_book:
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PHONE_BOOK);
			break;
		case R.id.btn_take_time:
			timePickerView.show();
			break;
		case R.id.btn_decrease:
			if (people > 1) {
				people--;
				updateAmount();
			}
			break;
		case R.id.btn_increase:
			// Until the first price answer arrives, remainderSeat is 0, so every increase is
			// refused with a toast.
			if (people < remainderSeat) {
				people++;
				updateAmount();
			} else {
				ToastUtils.showMessage("剩余座位不足!");
			}
			break;
		case R.id.btn_coupons:
			goCouponsPage();
			break;
		case R.id.btn_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves earlier choices untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_FROM_ADDRESS:
			fromPoi = data.getParcelableExtra("address");
			fromAddressView.setText(fromPoi.name);
			break;
		case REQUEST_TO_ADDRESS:
			toPoi = data.getParcelableExtra("address");
			toAddressView.setText(toPoi.name);
			break;
		case REQUEST_COUPONS:
			// Replaces the whole selection rather than adding to it; updateAmount then re-applies
			// all chosen coupons.
			coupons = (List<Coupons>) data.getSerializableExtra(CouponsSelectorActivity.SELECT_COUPONS_MARK);
			updateAmount();
			break;
		case REQUEST_PHONE_BOOK:
			// Only the number column of the picked contact row is read. The first row fills the
			// phone field, and the cursor is closed either way.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					passengerPhoneView.setText(cursor.getString(0));
				}
				cursor.close();
			}
			break;
		default:
			break;
		}
	}

	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_header);
		topBarView.setTopBarToStatus(R.drawable.icon_back, -1, getString(R.string.title_activity_comfirm_order), this);

		fromAddressView = (TextView) findViewById(R.id.ev_from_address_detail);
		toAddressView = (TextView) findViewById(R.id.ev_to_address_detail);
		passengerPhoneView = (EditText) findViewById(R.id.ev_passenger_telephone);
		transportTimeView = (TextView) findViewById(R.id.tv_transport_time);
		passengerNumView = (TextView) findViewById(R.id.tv_passenger_num);
		remainderSeatView = (TextView) findViewById(R.id.tv_remainder_seat);
		payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
		couponsView = (TextView) findViewById(R.id.tv_coupons);
		actuallyPaidView = (TextView) findViewById(R.id.tv_actually_paid);

		int[] clickableIds = { R.id.ll_from_address_detail, R.id.ll_to_address_detail, R.id.iv_phone_book,
				R.id.btn_take_time, R.id.btn_decrease, R.id.btn_increase, R.id.btn_coupons, R.id.btn_submit };
		for (int id : clickableIds) {
			findViewById(id).setOnClickListener(this);
		}

		timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
		timePickerView.setTime(new Date());
		timePickerView.setCyclic(false);
		timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Stored in seconds, the value that ruleOrder, the coupon page and addOrder
				// receive.
				presetTime = date.getTime() / 1000;
				transportTimeView.setText(TimeUtils.parseTime(date, null));
				// 价格与剩余座位随用车时间变化
				loadPrice();
			}
		});
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		taxType = bundle.getInt("tax_type");
		tripType = bundle.getInt("trip_type");
		line = (Line) bundle.getSerializable("line");
		location = (LocationAddress) bundle.getSerializable("location");

		((TextView) findViewById(R.id.tv_line)).setText(line.toString());
		((TextView) findViewById(R.id.tv_tax_type)).setText(taxType == Order.TAX_TYPE_CHARTERED ? "包车" : "拼车");
		// Called before the price answer, so the count and seat views show 1 and 0 right away,
		// with an amount of 0.
		updateAmount();
		loadPrice();
	}

	/** 未选择用车时间时按当前时间询价 */
	private long getPresetTime() {
		return presetTime != 0 ? presetTime : TimeUtils.getCurrentTime();
	}

	/**
	 * 询价：返回price(包车整车价或拼车每人价)和remainder_seat(剩余座位)
	 */
	private void loadPrice() {
		showProgressDialog(getString(R.string.wating));
		// Each call shows the progress dialog and both callbacks stop it; price and seats change
		// only on success.
		APIService.getInstance().ruleOrder(line.fromAddressID, line.toAddressID, taxType, getPresetTime(), new OnAPICallListener() {
			@Override
			public void onSuccess(String data) {
				stopProgressDialog();
				JSONObject rule = JSON.parseObject(data);
				price = rule.getDoubleValue("price");
				remainderSeat = rule.getIntValue("remainder_seat");
				// Clamps the count to the new seats with a floor of 1: a count of 5 with 3 seats
				// becomes 3, and 0 seats gives 1.
				people = Math.max(1, Math.min(people, remainderSeat));
				updateAmount();
			}

			@Override
			public void onFail(String reason) {
				stopProgressDialog();
				ToastUtils.showMessage(reason);
			}
		});
	}

	/**
	 * 金额：拼车按人数计价；先按折扣券(worth小于1)打折，再减去抵扣券，不低于0
	 */
	private void updateAmount() {
		passengerNumView.setText(Integer.toString(people));
		remainderSeatView.setText(String.format(getString(R.string.remainder_seat), remainderSeat));

		double amount = taxType == Order.TAX_TYPE_SHARED ? price * people : price;
		double paid = amount;
		// Every rate coupon (worth below 1) is applied before any fixed one, whatever the list
		// order, and each result is rounded to cents.
		for (Coupons c : coupons) {
			if (c.worth < 1) {
				paid = round(paid * c.worth);
			}
		}
		for (Coupons c : coupons) {
			if (c.worth >= 1) {
				// The floor of 0 keeps a fixed coupon larger than the remaining amount from giving
				// a negative price.
				paid = Math.max(0, round(paid - c.worth));
			}
		}
		couponsView.setText(coupons.isEmpty() ? "未使用优惠券" : String.format("优惠券抵扣%s元", round(amount - paid)));
		actuallyPaidView.setText(String.format("%s元", round(paid)));
	}

	private static double round(double value) {
		// Rounds to two decimals, half up: 12.3456 becomes 1234.56, then 1235, then 12.35.
		return Math.round(value * 100) / 100.0;
	}

	private void goAddressPage(String city, int requestCode) {
		Intent intent = new Intent(this, POIAddressActivity.class);
		// Passes the city of that end of the line as "city_name".
		intent.putExtra("city_name", city);
		startActivityForResult(intent, requestCode);
	}

	private void goCouponsPage() {
		Intent intent = new Intent(this, CouponsSelectorActivity.class);
		intent.putExtra("addr_id", line.fromAddressID);
		intent.putExtra("to_addr_id", line.toAddressID);
		intent.putExtra("tax_type", taxType);
		// The coupon page gets the same line, type and time used for pricing, falling back to now
		// if no time was picked.
		intent.putExtra("preset_time", getPresetTime());
		startActivityForResult(intent, REQUEST_COUPONS);
	}

	private void submitOrder() {
		String passengerPhone = passengerPhoneView.getText().toString().trim();
		// Checks run in order, phone first and then a chosen time. The fallback to now that
		// pricing uses is not accepted here.
		if (StringUtils.isEmpty(passengerPhone)) {
			ToastUtils.showMessage("请输入乘客联系电话!");
			return;
		}
		if (presetTime == 0) {
			ToastUtils.showMessage("请选择用车时间!");
			return;
		}

		// Any radio state other than the Alipay and cash buttons, including none checked, sends 3.
		int payType = 3;// 微信
		if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_ali_pay) {
			payType = 1;
		} else if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_crash_pay) {
			payType = 2;
		}

		// 上车点：选了地点用地点，否则用定位(自己叫车)，再否则只有站点名
		String taxAddress = line.fromAddress;
		double taxLat = 0;
		double taxLng = 0;
		// A picked place wins. Otherwise the located position supplies coordinates while the name
		// stays the line's fromAddress. With neither, both coordinates are 0.
		if (fromPoi != null) {
			taxAddress = fromPoi.name;
			taxLat = fromPoi.location.latitude;
			taxLng = fromPoi.location.longitude;
		} else if (location != null) {
			taxLat = location.latitude;
			taxLng = location.longitude;
		}
		String toAddress = line.toAddress;
		double toLat = 0;
		double toLng = 0;
		// The drop-off has no located fallback: without a picked place it is the line's toAddress
		// at 0, 0.
		if (toPoi != null) {
			toAddress = toPoi.name;
			toLat = toPoi.location.latitude;
			toLng = toPoi.location.longitude;
		}

		showProgressDialog(getString(R.string.wating));
		// 选定了用车时间，按预约单(is_timely 2)提交
		APIService.getInstance().addOrder(tripType, line.fromAddressID, line.toAddressID, line.companyID, taxType,
				taxAddress, taxLng, taxLat, toAddress, toLat, toLng, presetTime, 2, people, coupons, payType,
				passengerPhone, new OnAPICallListener() {
					@Override
					public void onSuccess(String data) {
						stopProgressDialog();
						goOrderPage(Order.fromJSONString(data));
					}

					@Override
					public void onFail(String reason) {
						stopProgressDialog();
						ToastUtils.showMessage(reason);
					}
				});
	}

	/**
	 * 与我的行程相同的去向：待支付进入支付页，进行中进入等待页或行程页
	 */
	private void goOrderPage(Order order) {
		Intent intent = null;
		// Any other control value starts nothing but still closes this screen.
		if (order.control == Order.ORDER_STATUS_NOPAY) {
			intent = new Intent(this, OrderPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			intent.putExtras(bundle);
		} else if (order.control == Order.ORDER_STATUS_UNDERWAY) {
			// A statusControl of 2 opens the detail page and any other value opens the track page;
			// both receive only the order id.
			intent = new Intent(this, order.statusControl == 2 ? OrderDetailActivity.class : OrderTrackActivity.class);
			intent.putExtra("order_id", order.id);
		}
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}
}
