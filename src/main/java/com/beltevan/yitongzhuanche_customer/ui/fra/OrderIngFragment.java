/*
 * Shows one ride order in progress and walks the customer through paying, confirming arrival and
 * rating, re-reading the order from the server every five seconds. onCreateView parses the order
 * JSON passed through newInstance into objOrder, then init wires the views and starts polling, and
 * initOrderInfo fills the text fields and derives orderState from the order's flags. Every server
 * call passes this fragment as callback with a type code, and onSuccess dispatches on that code; a
 * detail reply (6) replaces objOrder and reruns initOrderInfo, so orderState and the buttons
 * follow the latest server data. Payment finishes in the handler for the Alipay SDK result and in
 * onResume for the WxPayService result.
 */
package com.beltevan.yitongzhuanche_customer.ui.fra;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.base.library.iosdialog.AlertDialog;
import com.base.library.iosdialog.AlertViewDialog;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pay.PayInfo;
import com.beltevan.yitongzhuanche_customer.pay.PayUtils;
import com.beltevan.yitongzhuanche_customer.pay.WxPayService;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.ui.MainActivity;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.PayResult;
import com.beltevan.yitongzhuanche_customer.util.ScreenUtils;
import com.beltevan.yitongzhuanche_customer.view.OrderStateView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class OrderIngFragment extends Fragment implements OnClickListener,
		IHttpCallSuccessed {

	private MainActivity mainActivity;
	private View v;
	private Button mBtnOrder;// 确认订单
	private View mVDriverInfo;// 司机信息
	private OrderStateView orderStateView;// 订单状态
	private String objString;
	/**
	 * Current order as parsed JSON; each detail reply replaces it wholesale, and every server call
	 * reads its order_id from here.
	 */
	private JSONObject objOrder;

	private TextView mTvToName;// 终点
	private TextView mTvCarType;// 车型
	private TextView mTvCreateTime;// 订单时间
	private TextView mTvUserCarTime;// 用车时间
	private TextView mTvPersons;// 人数
	private TextView mTvPayType;// 支付方式
	private TextView mTvPointMoney;// 积分
	private TextView mTvYHQMoney;// 优惠券
	private TextView mTvPrice;// 总价
	private BitmapUtils bitmapUtils;

	private TextView mTvName;// 司机姓名
	private TextView mTvTel;// 手机号
	private TextView mTvCarInfo;// 车辆信息
	private ImageView mIvPhoto;// 司机头像
	private RatingBar mRbLevel;// 星级

	private static final int SDK_CHECK_FLAG = 3;
	private static final int SDK_PAY_FLAG = 2;// 支付宝支付

	// 订单状态
	private int orderState = 0;
	/**
	 * Set once the driver block has been filled, so later polls keep the loaded photo and texts
	 * instead of redrawing them; nothing resets it.
	 */
	private boolean initDriverInfo = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_ordering, container, false);
		if (getArguments() != null) {
			objString = getArguments().getString("objString");
			// Without arguments this stays null, yet initOrderInfo, which runs right after init,
			// reads it to fill the views.
			objOrder = JSONObject.parseObject(objString);
		}
		init();
		initOrderInfo();
		return v;
	}

	/**
	 * Created in init and cancelled in onDestroy or when the order comes back with status 2;
	 * cancelling stops the periodic task.
	 */
	private Timer timer;

	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * First tick after 5000 ms, then every 5000 ms; the task runs on the Timer's own thread, so it
	 * only posts message 1 and leaves the detail request to the handler.
	 */
	private void timer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 5000, 5000);
	}

	private void init() {
		mainActivity = (MainActivity) this.getActivity();
		// Uses this panel's height as the map's bottom margin so the panel sits below the visible
		// map area.
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0,
				ScreenUtils.getViewHeight(v));
		mainActivity.setTitle(R.string.my_order);
		mainActivity.setRightText(R.string.cancle_order);
		mainActivity.mVBanners.setVisibility(View.GONE);
		mainActivity.mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before arrival is confirmed the right button cancels the order after a confirm
				// dialog (request type 5); from arrival on it only returns to the default
				// fragment, matching the rate-later or return text setOrderView puts on it.
				if (orderState < OrderStateView.ORDER_ARRIVE_SUCCESS) {
					new AlertDialog(mainActivity)
							.builder()
							.setMsg(getString(R.string.hint_cancle_order))
							.setNegativeButton(getString(R.string.cancle),
									new OnClickListener() {

										@Override
										public void onClick(View v) {

										}
									})
							.setPositiveButton(getString(R.string.sure),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											HttpService
													.get()
													.cancleOrder(
															objOrder.getString("order_id"),
															OrderIngFragment.this,
															5);
										}
									}).show();
				} else {
					mainActivity.setDefaultFragment();
				}
			}
		});
		mBtnOrder = (Button) v.findViewById(R.id.btn_order);
		mVDriverInfo = v.findViewById(R.id.rl_driver_info);
		orderStateView = (OrderStateView) v.findViewById(R.id.v_order_state);
		// orderState is still 0 here; initOrderInfo sets the real state right after init returns.
		orderStateView.setCheck(orderState);
		mBtnOrder.setOnClickListener(this);

		mTvToName = (TextView) v.findViewById(R.id.tv_to_name);
		mTvCarType = (TextView) v.findViewById(R.id.tv_car_type);
		mTvCreateTime = (TextView) v.findViewById(R.id.tv_create_time);
		mTvUserCarTime = (TextView) v.findViewById(R.id.tv_user_car_time);
		mTvPersons = (TextView) v.findViewById(R.id.tv_persons);
		mTvPayType = (TextView) v.findViewById(R.id.tv_pay_type);
		mTvPointMoney = (TextView) v.findViewById(R.id.tv_point_money);
		mTvYHQMoney = (TextView) v.findViewById(R.id.tv_yhq);
		mTvPrice = (TextView) v.findViewById(R.id.tv_price);

		mTvName = (TextView) v.findViewById(R.id.tv_driver_name);
		mTvTel = (TextView) v.findViewById(R.id.tv_tel);
		mTvCarInfo = (TextView) v.findViewById(R.id.tv_car_info);
		mIvPhoto = (ImageView) v.findViewById(R.id.iv_photo);
		mRbLevel = (RatingBar) v.findViewById(R.id.ratingbar);

		bitmapUtils = new BitmapUtils(mainActivity);
		// Every reply or failure calls stopDialog, so the first response to come back closes this
		// busy dialog.
		mainActivity.showDialog();
		timer();
		HttpService.get().loadUserInfo(this, 8);
	}

	/**
	 * Created with the looper of the constructing thread; it receives both the Alipay result
	 * posted from the pay thread and the poll tick 1 from the timer.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT)
							.show();
					// Only after the SDK reports success is the order marked paid on the server
					// (type 2), which moves orderState forward in onSuccess.
					mainActivity.showDialog();
					HttpService.get().payOrder(objOrder.getString("order_id"),
							OrderIngFragment.this, 2);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(getActivity(), "支付结果确认中",
								Toast.LENGTH_SHORT).show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(getActivity(), "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case 1:
				// No request while no order was passed; otherwise asks for details as type 6.
				if (objOrder != null)
					HttpService.get().orderDetail(
							objOrder.getString("order_id"),
							OrderIngFragment.this, 6);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 设置订单界面
	 */
	private void setOrderView() {
		// Switches on raw orderState values 0 to 4; once case 0 has hidden them, the action button
		// and driver block only reappear through initDriverInfo, i.e. once the order carries
		// sj_info.
		switch (orderState) {
		case 0:// 创建
			mBtnOrder.setVisibility(View.GONE);
			mVDriverInfo.setVisibility(View.GONE);
			break;
		case 1:// 确认付款
			mBtnOrder.setText(getString(R.string.sure_pay));
			initDriverInfo();
			break;
		case 2:// 确认送达
			mBtnOrder.setText(getString(R.string.sure_reached));
			initDriverInfo();
			break;
		case 3:// 确认评价
			mainActivity.setRightText(R.string.comment_after);
			mBtnOrder.setText(getString(R.string.comments_now));
			initDriverInfo();
			break;
		case 4:// 评价后
			mainActivity.setRightText(R.string.return_str);
			break;
		}
		orderStateView.setCheck(orderState);
		// Recomputed on every refresh as the panel height minus 30 dp converted to pixels.
		ScreenUtils.setMargin(mainActivity.mRlMap, 0, 0, 0,
				ScreenUtils.getViewHeight(v) - ToolUtils.dip2px(getActivity(), 30f));
	}

	/**
	 * 司机信息
	 */
	private void initDriverInfo() {
		// Needs sj_info to be a non-empty value; after the first fill the flag makes every later
		// call a no-op.
		if (!initDriverInfo && objOrder.getString("sj_info") != null
				&& !"".equals(objOrder.getString("sj_info"))) {
			mBtnOrder.setVisibility(View.VISIBLE);
			mVDriverInfo.setVisibility(View.VISIBLE);
			JSONObject objDriver = objOrder.getJSONObject("sj_info");
			mTvName.setText(objDriver.getString("real_name"));
			mTvTel.setText(getString(R.string.tel) + "　" + objDriver.getString("phone"));
			mTvCarInfo.setText(objDriver.getString("car_color") + objDriver.getString("car_brand") + "　"
					+ objDriver.getString("cart_num"));
			// getIntValue gives whole stars, and a missing credit_value reads as 0.
			mRbLevel.setRating(objDriver.getIntValue("credit_value"));
			String headImg = objDriver.getString("head_img");
			// Without head_img the image view keeps its layout default; a failed load shows a
			// fixed icon, a successful one is cut into a round bitmap.
			if (headImg != null) {
				bitmapUtils.display(mIvPhoto, headImg,
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadCompleted(View container,
									String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								mIvPhoto.setImageBitmap(ToolUtils
										.toRoundBitmap(bitmap));
							}

							@Override
							public void onLoadFailed(View container,
									String uri, Drawable drawable) {
								mIvPhoto.setImageResource(R.drawable.icon_photo);
							}
						});
			}
			initDriverInfo = true;// 只用加载一次
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			// Only three states act on this button; in any other state a tap does nothing.
			if (orderState == OrderStateView.ORDER_DRIVER_AGREE) {// 确认付款
				new AlertDialog(mainActivity)
						.builder()
						.setMsg(getString(R.string.sure_pay_title))
						.setPositiveButton(getString(R.string.sure),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										// A zero s_pay_money skips the payment SDKs, so a fully
										// discounted order goes straight to payOrder like any
										// other pay_way. pay_way 1 first fetches pay parameters
										// (type 7), pay_way 3 fetches a WxPayService request (type
										// 9); both reach payOrder only after the payment reports
										// success.
										if (objOrder.getIntValue("pay_way") == 1 && objOrder.getFloat("s_pay_money")!=0) {// 支付宝支付
											mainActivity.showDialog();
											HttpService
													.get()
													.alipayCode(
															objOrder.getString("order_id"),
															OrderIngFragment.this,
															7);
										} else if (objOrder.getIntValue("pay_way") == 3 && objOrder.getFloat("s_pay_money")!=0) {// 微信支付
											mainActivity.showDialog();
											HttpService
													.get()
													.wxPayCode(
															objOrder.getString("order_id"),
															OrderIngFragment.this,
															9);
										} else {
											mainActivity.showDialog();
											HttpService
													.get()
													.payOrder(
															objOrder.getString("order_id"),
															OrderIngFragment.this,
															2);
										}
									}
								})
						.setNegativeButton(getString(R.string.cancle),
								new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
			} else if (orderState == OrderStateView.ORDER_PAY_SUCCESS) {// 确认送达
				new AlertDialog(mainActivity)
						.builder()
						.setMsg(getString(R.string.sure_arrive_title))
						.setPositiveButton(getString(R.string.sure),
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										mainActivity.showDialog();
										HttpService.get().sureArrive(
												objOrder.getString("order_id"),
												OrderIngFragment.this, 3);
									}
								})
						.setNegativeButton(getString(R.string.cancle),
								new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
			} else if (orderState == OrderStateView.ORDER_ARRIVE_SUCCESS) {// 评论
				View vComment = View.inflate(mainActivity,
						R.layout.item_comment_view, null);
				final RatingBar mRbComment = (RatingBar) vComment
						.findViewById(R.id.ratingbar);
				final AlertViewDialog dialog = new AlertViewDialog(mainActivity)
						.builder()
						.setView(vComment)
						.setNegativeButton(getString(R.string.cancle),
								new OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
				dialog.setPositiveButton(getString(R.string.sure),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The cast truncates, so a 3.5 rating is sent as 3; a 0 shows a
								// hint instead of sending.
								int rating = (int) mRbComment.getRating();
								if (rating == 0) {
									ToastUtil.showShortToast(mainActivity,
											getString(R.string.tip_input_rate));
								} else {
									dialog.dismiss();
									HttpService.get().addComment(
											rating,
											objOrder.getString("order_id"),
											OrderIngFragment.this, 4);
								}
							}
						});
				dialog.show();
			}
			break;
		}
	}

	/**
	 * The string must be order JSON that fastjson can parse, since onCreateView turns it straight
	 * into objOrder.
	 */
	public static OrderIngFragment newInstance(String objString) {
		OrderIngFragment fragment = new OrderIngFragment();
		Bundle args = new Bundle();
		args.putString("objString", objString);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSuccess(String data, int type) {
		// Every reply closes the busy dialog first, whichever request it answers.
		mainActivity.stopDialog();
		switch (type) {
		case 2:// 确认付款
			ToastUtil.showShortToast(mainActivity,
					R.string.tip_pay_success);
			orderState = OrderStateView.ORDER_PAY_SUCCESS;
			setOrderView();
			break;
		case 3:// 确认送达
			ToastUtil.showShortToast(mainActivity,
					R.string.tip_submit_success);
			orderState = OrderStateView.ORDER_ARRIVE_SUCCESS;
			setOrderView();
			break;
		case 4:// 评价
			mainActivity.setDefaultFragment();
			break;
		case 5:// 取消订单
			ToastUtil.showShortToast(mainActivity,
					R.string.tip_cancle_order_success);
			mainActivity.setDefaultFragment();
			break;
		case 6:// 订单详情
			// Each poll reply replaces the whole order and reruns initOrderInfo, which is how
			// server-side changes reach this screen.
			objOrder = JSON.parseObject(data);
			initOrderInfo();
			break;
		case 7:
			alipay(data);
			break;
		case 8:
			// Only user_integral in the stored UserInfo is refreshed; a null parse leaves it
			// unchanged.
			JSONObject obj = JSON.parseObject(data);

			if (obj != null) {
				UserInfo ui = LocalParameter.getInstance().getUserInfo();
				ui.setUser_integral(obj.getString("user_integral"));
				LocalParameter.getInstance().saveUserInfo(ui);
			}
			break;
		case 9:
			// The payment outcome does not come back through this callback but through the flag
			// checked in onResume.
			WxPayService wxPayService = new WxPayService(JSON.parseObject(data),mainActivity);
			wxPayService.sendPayReq();
			break;
		}
	}

	@Override
	public void onFail() {
		// A failure only closes the busy dialog; orderState stays as it was and polling continues.
		mainActivity.stopDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the poll so no further detail requests are scheduled after the fragment is
		// destroyed.
		cancleTimer();
	}

	/**
	 * 初始化订单信息 订单状态：0未支付、1已支付、2已取消、3已评价
	 * 
	 * uid_is_arrive 客户确认默认0
	 * 
	 * is_contents 客户评论 默认0
	 * 
	 * sj_apply_status 司机申请取消状态 默认0 为已取消时候要提示 并刷新
	 * 
	 * sj_agree 司机抢单 默认0
	 * 
	 * sj_pay_status 司机确认付款
	 */
	private void initOrderInfo() {
		mTvToName.setText(objOrder.getString("to_name"));
		if (objOrder.getIntValue("tax_type") == 1) {
			mTvCarType.setText(getString(R.string.special_car));
		} else {
			mTvCarType.setText(getString(R.string.carpooling));
		}
		// create_time is in seconds, so it is multiplied by 1000 for Date; 60 becomes 60000 ms.
		mTvCreateTime
				.setText(ToolUtils.formateDate(new Date(
						objOrder.getLongValue("create_time") * 1000),
						"yy/MM/dd HH:mm"));
		// Only is_timely "2" shows preset_time; any other value, or none, shows create_time as the
		// use time.
		if (objOrder.getString("is_timely") != null
				&& "2".equals(objOrder.getString("is_timely"))) {// 2代表预约
			mTvUserCarTime
					.setText(ToolUtils.formateDate(
							new Date(objOrder.getLongValue("preset_time") * 1000),
							"yy/MM/dd HH:mm"));
		} else {
			mTvUserCarTime.setText(ToolUtils.formateDate(
					new Date(objOrder.getLongValue("create_time") * 1000),
					"yy/MM/dd HH:mm"));
		}
		mTvPersons.setText(objOrder.getString("people"));
		// pay_way 1 and 2 have their own labels; any other value, including a missing one read as
		// 0, shows the combined label.
		if (objOrder.getIntValue("pay_way") == 1) {
			mTvPayType.setText(getString(R.string.alipay));
		} else if (objOrder.getIntValue("pay_way") == 2) {
			mTvPayType.setText(getString(R.string.cash));
		}else{
			mTvPayType.setText(getString(R.string.alipay_wx));
		}
		String jf_value = objOrder.getString("jf_value");
		// A null or empty jf_value is shown as ￥0.
		if ( objOrder
				.getString("jf_value") == null || "".equals(objOrder
						.getString("jf_value"))) {
			jf_value = "0";
		}
		mTvPointMoney
				.setText("￥" + jf_value);
		String yhq_value = objOrder.getString("coupon_worth");
		// A present coupon_worth is put into the yhq_money format; otherwise the not-used text is
		// shown.
		if (yhq_value != null && !"".equals(yhq_value)) {
			yhq_value = String.format(getString(R.string.yhq_money),
					yhq_value);
		} else {
			yhq_value = getString(R.string.yhq_no_use);
		}
		mTvYHQMoney.setText(yhq_value);
		mTvPrice.setText("￥" + objOrder.getString("s_pay_money"));
		// 订单状态：0未支付、1已支付、2已取消、3已评价
		if (2 == objOrder.getIntValue("status")) {
			// A cancelled order stops polling and shows a dialog that only its button closes,
			// which leaves the screen; the return skips the state logic below.
			cancleTimer();
			new AlertDialog(mainActivity)
					.builder()
					.setTitle("提示")
					.setMsg("用户您好，十分抱歉目前因业务繁忙暂无空闲车辆，请您稍后重新下单或者提前预约，感谢您的支持与理解")
					.setCancelable(false)
					.setPositiveButton(getString(R.string.sure),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									mainActivity.setDefaultFragment();
								}
							}).show();
			return;
		}
		int driverApplyCancle = objOrder.getIntValue("sj_apply_status");
		// With sj_apply_status 3 the driver's cancel title and content are toasted and the screen
		// is left without updating orderState.
		if (3 == driverApplyCancle) {
			JSONObject objCancle = objOrder.getJSONObject("sj_apply_info");
			ToastUtil.showShortToast(mainActivity, objCancle.getString("title") + "," + objCancle.getString("content"));
			mainActivity.setDefaultFragment();
		} else {
			// sj_agree司机是否接单，0未接单，1已接单
			// sj_pay_status 司机是否收款，0未收款，1已收款
			// uid_is_arrive 用户确认送达，0未确认，1已确认
			if (1 == objOrder.getIntValue("sj_agree")) {
				// The flags are checked as a chain, each counting only when the one before is 1;
				// e.g. sj_agree 1, sj_pay_status 1, uid_is_arrive 0 gives ORDER_PAY_SUCCESS
				// whatever is_contents holds.
				if (1 == objOrder.getIntValue("sj_pay_status")) {
					if (1 == objOrder.getIntValue("uid_is_arrive")) {
						if (1 != objOrder.getIntValue("is_contents")) {// 未点评
							orderState = OrderStateView.ORDER_ARRIVE_SUCCESS;
						} else {// 已点评
							orderState = OrderStateView.ORDER_IS_COMMENT;
						}
					} else {
						orderState = OrderStateView.ORDER_PAY_SUCCESS;
					}
				} else {
					orderState = OrderStateView.ORDER_DRIVER_AGREE;
				}
			} else {
				orderState = OrderStateView.ORDER_CREATE;
			}
			setOrderView();
		}
	}
	
	
	
	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void alipay(String data) {
		final PayInfo payInfo = JSON.parseObject(data, PayInfo.class);
		// A null parse shows a submit-failure toast and starts no payment.
		if (payInfo != null) {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(mainActivity);
					// pay blocks until the SDK finishes; its result string goes back to the
					// handler as SDK_PAY_FLAG, where the status is checked.
					String result = alipay.pay(PayUtils.getPayInfo(payInfo));
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}else{
			ToastUtil.showShortToast(mainActivity, R.string.pay_submit_order_fail);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// The WxPayService outcome arrives as a shared flag in LocalParameter; clearing it before
		// payOrder makes one success confirm the order once, even across repeated resumes.
		if (LocalParameter.getInstance().isPayWxSuccess()) {
			LocalParameter.getInstance().setPayWxSuccess(false);
			mainActivity.showDialog();
			HttpService.get().payOrder(objOrder.getString("order_id"),
					OrderIngFragment.this, 2);
		}
	}
}
