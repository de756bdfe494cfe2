/*
 * Runs the customer app's home screen: a live map with the user's position and heading, service
 * buttons that open the booking, order, message and user-centre screens, and startup checks.
 * onCreate builds the views and map, then starts three server requests (app version, unfinished
 * orders, unread messages) and registers a broadcast receiver. Server replies arrive in listener
 * callbacks and are forwarded as numbered messages to uiHandle, which shows the update or order
 * dialog or redraws the unread badge. Location fixes and compass readings both write the map's
 * location marker, sharing the last fix through AppParameters and the heading through xDirection.
 * currentAddress holds the point handed to the inter-city screen.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.LocationAddress;
import com.beltevan.yitongzhuanche_customer.service.UpdateService;
import com.beltevan.yitongzhuanche_customer.third.baidumap.BaiduMapUtil;
import com.beltevan.yitongzhuanche_customer.third.baidumap.LocationBean;
import com.beltevan.yitongzhuanche_customer.third.baidumap.OrientationListener;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.InterCityActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderTrackActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.NoneServiceActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgCenterActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MsgDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyCouponsActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.MyOrdersActivity;
import com.beltevan.yitongzhuanche_customer.ui.usercenter.UserCenterActivity;

public class MainActivity extends YTBaseActivity implements View.OnClickListener {
	private TopBarView topBarView;

	private Button interCityButton;
	private Button innerCityButton;
	private Button tourismServicesButton;
	private Button officialVehicleUsingButton;
	private Button taxiUsingButton;
	private Button pilotServiceButton;
	private Button showAllButton;

	private TextView positionView;
	private ImageView locationView;

	private PopupWindow allServiceWindow;
	private AlertDialog alertDialog;
	private AlertDialog orderDialog;

	private BroadcastReceiver messageBroadcastReceiver;
	// 百度地图部分
	private MapView mapView;
	private BaiduMap baiduMap;
	/**
	 * Stays true until the first successful fix, so the camera is animated to the user only once;
	 * later fixes move the marker but never recentre the map.
	 */
	private boolean isFirstLocation = true;
	private OrientationListener orientationListener;
	/**
	 * Holds the latest compass heading truncated to whole degrees, reused by each location fix so
	 * the marker keeps pointing the right way between sensor updates.
	 */
	private int xDirection;// oritation传回的是float数据
	private LatLng lastLatLng;

	/**
	 * Set on the first fix and overwritten whenever the map is touched; stays null if neither has
	 * happened, and goInterCityModule passes it on as it is.
	 */
	private LocationAddress currentAddress; // 当前位置
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; zero means none yet.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initViews creates mapView and orientationListener, which onResume uses,
		// and registerReceiver sets the receiver that onDestroy unregisters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		initData();
		registerReceiver();
	}

	@Override
	public void onClick(View v) {
		// Popup buttons reuse the same IDs as the main-screen buttons, so one switch serves both;
		// the four listed together all open the same calling screen.
		switch (v.getId()) {
			case R.id.iv_location:
				doLocation();
				break;
			case R.id.btn_inter_city_trip:
				goInterCityModule();
				break;
			case R.id.btn_inner_city_trip:
			case R.id.btn_tourism_services:
			case R.id.btn_official_vehicle_using:
			case R.id.btn_pilot_service:
				goOtherModule();
				break;
			case R.id.btn_taxi_using:
				goNoneService();
				break;
			case R.id.btn_show_all:
				doShowAll();
				break;
			case R.id.btn_left:
				goUserCenter();
				break;
			case R.id.btn_right:
				goMessageCenter();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The unread badge is re-fetched on every return to this screen, so counts changed
		// elsewhere show up without waiting for a broadcast.
		refreshMessageToast();
		mapView.onResume();
		// The compass runs only while the screen is visible; onPause stops it to match.
		orientationListener.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		orientationListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location updates started in initMapView before the map view is destroyed.
		BaiduMapUtil.stopAndDestroyLocate();
		mapView.onDestroy();
		unregisterReceiver(messageBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms exit the app. For example, a press at 10000 ms shows
			// the hint and stores 10000; a press at 11500 gives 1500, not over 2000, so the app
			// exits; a press at 12500 instead gives 2500 and shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppContext.getInstance().exitApp();
			}
			// The back key is always consumed here, so the activity is never simply finished by
			// it.
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * 注册消息接收广播
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION");
		messageBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the new-message action is handled; any other matched intent is ignored.
				if (intent.getAction().equals("com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION")) {
					refreshMessageToast();
				}
			}
		};
		registerReceiver(messageBroadcastReceiver, intentFilter);
	}

	/**
	 * 本地变量实例化
	 */
	private void initViews() {
		topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
		// Sets the top bar's left and right icons and logo; its left and right buttons report to
		// onClick as btn_left and btn_right.
		topBarView.setTopBarToStatus(R.drawable.icon_user, R.drawable.message_main_icon, R.drawable.logo, this);

		interCityButton = (Button) findViewById(R.id.btn_inter_city_trip);
		interCityButton.setOnClickListener(this);

		innerCityButton = (Button) findViewById(R.id.btn_inner_city_trip);
		innerCityButton.setOnClickListener(this);

		tourismServicesButton = (Button) findViewById(R.id.btn_tourism_services);
		tourismServicesButton.setOnClickListener(this);

		officialVehicleUsingButton = (Button) findViewById(R.id.btn_official_vehicle_using);
		officialVehicleUsingButton.setOnClickListener(this);

		taxiUsingButton = (Button) findViewById(R.id.btn_taxi_using);
		taxiUsingButton.setOnClickListener(this);

		pilotServiceButton = (Button) findViewById(R.id.btn_pilot_service);
		pilotServiceButton.setOnClickListener(this);

		showAllButton = (Button) findViewById(R.id.btn_show_all);
		showAllButton.setOnClickListener(this);
		positionView = (TextView) findViewById(R.id.tv_address);
		locationView = (ImageView) findViewById(R.id.iv_location);
		locationView.setOnClickListener(this);
		initMapView();
		// Must follow initMapView, because the orientation callback writes to baiduMap.
		initOritationListener();
	}

	/**
	 * 本地数据和页面间传递数据初始化
	 */
	private void initData() {
		// The three calls are independent; each result reaches the screen later through uiHandle,
		// not in this order.
		refreshUpdateToast();
		refreshUnfinishOrderToast();
		doInitAction();
	}

	private void refreshMessageToast() {
		APIService.getInstance().getUnreadMsgNum(new OnAPICallListener() {
			@Override
			public void onSuccess(String data) {
				// The reply must contain an integer count; it travels as message 1, and
				// handleMessage unboxes it.
				int num = JSON.parseObject(data).getInteger("count");
				Message message = Message.obtain();
				message.what = 1;
				message.obj = num;
				uiHandle.sendMessage(message);
			}

			@Override
			public void onFail(String info) {
				LogUtils.e(info);
			}

		});
	}

	private void refreshUnfinishOrderToast() {
		APIService.getInstance().listUnFinishedOrders(new OnAPICallListener() {

			@Override
			public void onSuccess(String data) {
				JSONArray orderObjs = JSON.parseArray(data);
				// Any non-empty order list, whatever its length, sends message 2 with no payload;
				// an empty list shows nothing.
				if (orderObjs.size() > 0) {
					uiHandle.sendEmptyMessage(2);
				}
			}

			@Override
			public void onFail(String info) {
				LogUtils.e(info);
			}

		});
	}

	private void refreshUpdateToast() {
		APIService.getInstance().getAppVersion(new OnAPICallListener() {

			@Override
			public void onSuccess(String data) {
				String url = JSON.parseObject(data).getString("url");
				String newVersion = JSON.parseObject(data).getString("version");
				// Update info is saved on every successful reply, even when no reminder is due.
				AppParameters.getInstance().saveUpdateInfo(data);
				// The dialog is requested only when AppParameters says this version should be
				// reminded; the relative url is made absolute before being sent as message 0.
				if (AppParameters.getInstance().checkUpdateRemind(newVersion)) {
					String appServerPath = AppParameters.getAbsoluteUri(url);
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = appServerPath;
					uiHandle.sendMessage(msg);
				}
			}

			@Override
			public void onFail(String info) {
				LogUtils.e(info);
			}

		});
	}

	private void doInitAction() {
		// Extras may carry an action naming where to go on launch; with no extras, no action or an
		// unknown action, the home screen simply stays.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			String action = args.getString("action");
			if (action != null) {
				if (action.equals("com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION")) {
					Intent intent = new Intent(this, MsgDetailActivity.class);
					// All extras are forwarded so the detail screen gets the message fields as
					// they arrived.
					intent.putExtras(args);
					startActivity(intent);
				} else if (action.equals("com.yitongzhuanche.customer.NEW_COUPONS_REMIND_ACTION")) {
					Intent intent = new Intent(this, MyCouponsActivity.class);
					startActivity(intent);
				} else if (action.equals("com.yitongzhuanche.customer.ORDER_CHANGED_ACTION")) {
					// Only the order id is forwarded to the tracking screen.
					String orderID = args.getString("order_id");
					Intent intent = new Intent(this, OrderTrackActivity.class);
					intent.putExtra("order_id", orderID);
					startActivity(intent);
				}
			}
		}
	}

	// 加载百度地图 并实现相关功能
	private void initMapView() {
		mapView = (MapView) findViewById(R.id.mv_baidu);
		// Hides map child views via BaiduMapUtil; child 0 is then taken as the surface that
		// receives drag gestures.
		BaiduMapUtil.goneMapViewChild(mapView, true, true);
		// 绑定在拖动地图事件
		View view = mapView.getChildAt(0);
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records the map centre at each touch event, so currentAddress follows the point
				// the user drags under the centre. Returning false lets the map still handle the
				// gesture.
				LatLng ptCenter = baiduMap.getMapStatus().target;
				if (currentAddress == null) {
					currentAddress = new LocationAddress();
				}
				currentAddress.latitude = ptCenter.latitude;
				currentAddress.longitude = ptCenter.longitude;
				return false;
			}
		});

		// 获取百度地图相关设置
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);

		// 设置自定义图片的属性
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
		// No location mode (null), direction shown (true), and a custom marker icon for the user's
		// position.
		MyLocationConfiguration config = new MyLocationConfiguration(null, true, mCurrentMarker);
		// 添加图片配置
		baiduMap.setMyLocationConfigeration(config);
		// 发起定位
		BaiduMapUtil.locateByBaiduMap(this, Config.getInstance().getHeartInterval() * 1000, new BaiduMapUtil.LocateListener() {

			@Override
			public void onLocating() {

			}

			@Override
			public void onLocateSucceed(LocationBean locationBean) {
				// Clears map overlays before redrawing the position on each fix.
				baiduMap.clear();
				if (locationBean != null) {
					// 利用MyLocationData设置自定义图片
					MyLocationData locDate = null;
					if (locationBean != null) {
						// Radius, heading and coordinates of the fix make up the marker data;
						// heading comes from the compass, not the fix.
						locDate = new MyLocationData.Builder().accuracy(locationBean.getRadius()).direction(xDirection)
								.latitude(locationBean.getLatitude())
								.longitude(locationBean.getLongitude()).build();
					}
					baiduMap.setMyLocationData(locDate);
					// The fix is shared through AppParameters so the compass callback and
					// doLocation can reuse it.
					AppParameters.getInstance().setLocationBean(locationBean);
					LatLng latLng = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
					// 保存当前经纬度
					AppParameters.getInstance().setLatLng(locationBean.getLatLng());
					if (isFirstLocation) {
						isFirstLocation = false;
						// 以动画的方式设置到当前位置
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
						// Animates only on the first fix and seeds currentAddress with that point,
						// giving the inter-city screen a start position before any map touch.
						baiduMap.animateMapStatus(u);
						currentAddress = new LocationAddress();
						currentAddress.latitude = latLng.latitude;
						currentAddress.longitude = latLng.longitude;
					}
					// 网路连接后上传位置获取车（类似心跳）；
					APIService.getInstance().location(null);
				}
			}

			@Override
			public void onLocateFiled() {

			}
		});
	}

	/**
	 * 初始化方位感应
	 */
	private void initOritationListener() {
		orientationListener = new OrientationListener(getApplicationContext());
		orientationListener.setOnOrientationListener(new OrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				// The float heading is cast to int, dropping the fraction, e.g. 123.9 becomes 123.
				xDirection = (int) x;
				// Before the first fix there is nothing to redraw, so the heading is only stored.
				if(AppParameters.getInstance().getLocationBean() != null){					
					MyLocationData locDate = new MyLocationData.Builder().accuracy(AppParameters.getInstance().getLocationBean().getRadius())
							.direction(xDirection)
							.latitude(AppParameters.getInstance().getLocationBean().getLatitude())
							.longitude(AppParameters.getInstance().getLocationBean().getLongitude()).build();
					baiduMap.setMyLocationData(locDate);
				}
				
			}
		});
	}

	private void doShowAll() {
		// The popup is built on first use and reused after that.
		if (allServiceWindow == null) {
			initServicePopWindow();
		}
		// Drops down just below the top bar.
		allServiceWindow.showAsDropDown(topBarView);
	}

	private void initServicePopWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_all_service, null);
		Button customInterCityButton = (Button) contentView.findViewById(R.id.btn_inter_city_trip);
		customInterCityButton.setOnClickListener(this);
		Button customInnerCitybutton = (Button) contentView.findViewById(R.id.btn_inner_city_trip);
		customInnerCitybutton.setOnClickListener(this);
		Button customTourismServicesButton = (Button) contentView.findViewById(R.id.btn_tourism_services);
		customTourismServicesButton.setOnClickListener(this);
		Button customOfficialVehicleUsingButton = (Button) contentView.findViewById(R.id.btn_official_vehicle_using);
		customOfficialVehicleUsingButton.setOnClickListener(this);
		Button customTaxiUsingButton = (Button) contentView.findViewById(R.id.btn_taxi_using);
		customTaxiUsingButton.setOnClickListener(this);
		Button customPilotServiceButton = (Button) contentView.findViewById(R.id.btn_pilot_service);
		customPilotServiceButton.setOnClickListener(this);
		// Full width, content height; the final true lets the popup take focus.
		allServiceWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		allServiceWindow.setTouchable(true);
		// A background drawable is set on the popup window.
		allServiceWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionsheet_bottom_normal));
	}

	private void doLocation() {
		// 尚未定位成功时不移动地图
		if (AppParameters.getInstance().getLocationBean() == null) {
			return;
		}
		LatLng cenpt = AppParameters.getInstance().getLocationBean().getLatLng();
		// 以一定的缩放级别创建地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18f).build();
		// 使用地图状态信息创建更新地图信息用的状态update对象
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		baiduMap.setMapStatus(mMapStatusUpdate);
	}

	private void showAppDownloadDialog(final String url) {
		// The dialog is created and shown only once per activity; later update messages are
		// ignored while the field is set.
		if (alertDialog == null) {
			alertDialog = new AlertDialog(this, "新版易通专车APP已发布,是否下载更新?", getString(R.string.download),
					getString(R.string.cancel), new AlertDialog.OnDialogClickListener() {

						@TargetApi(Build.VERSION_CODES.GINGERBREAD)
						@Override
						public void confirm() {
							Intent intent = new Intent(MainActivity.this, UpdateService.class);
							intent.putExtra("url", url);
							// Hands the absolute download url to UpdateService.
							startService(intent);
						}

						@Override
						public void cancel() {
							// Records that the user declined, which AppParameters consults when
							// deciding later reminders.
							AppParameters.getInstance().setUpdateMark();
						}
					});
			alertDialog.show();
		}
	}

	private void showUnfinishedOrderDialog() {
		// Like the update dialog, created and shown at most once per activity.
		if (orderDialog == null) {
			orderDialog = new AlertDialog(this, "你有未完成的订单,是否进入我的行程查看?", getString(R.string.entry_view),
					getString(R.string.cancel), new AlertDialog.OnDialogClickListener() {

						@TargetApi(Build.VERSION_CODES.GINGERBREAD)
						@Override
						public void confirm() {
							Intent intent = new Intent(MainActivity.this, MyOrdersActivity.class);
							startActivity(intent);
						}

						@Override
						public void cancel() {
						}
					});
			orderDialog.show();
		}
	}

	/**
	 * Created during activity construction, so handleMessage runs on the main thread; what 0 shows
	 * the update dialog, 1 updates the unread badge, 2 shows the unfinished-order dialog.
	 */
	private Handler uiHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					String appServerPath = (String) msg.obj;
					showAppDownloadDialog(appServerPath);
					break;
				case 1:
					int msgNum = (Integer) msg.obj;
					// A zero count hides the badge point; any other count shows it with the
					// number.
					if (msgNum == 0) {
						topBarView.setTopbarRightPoint(msgNum, false);
					} else {
						topBarView.setTopbarRightPoint(msgNum, true);
					}
					break;
				case 2:
					showUnfinishedOrderDialog();
					break;
			}
		}
	};

	private void goUserCenter() {
		// Each navigation closes the service popup first, so it is not left open over the next
		// screen.
		hidePopWindow();
		Intent intent = new Intent(this, UserCenterActivity.class);
		startActivity(intent);
	}

	private void goMessageCenter() {
		hidePopWindow();
		Intent intent = new Intent(this, MsgCenterActivity.class);
		startActivity(intent);
	}

	private void goInterCityModule() {
		hidePopWindow();
		Intent intent = new Intent(this, InterCityActivity.class);
		Bundle bundle = new Bundle();
		// Passes the current map position to the booking screen under the key address; it may be
		// null.
		bundle.putSerializable("address", currentAddress);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void goOtherModule() {
		hidePopWindow();
		Intent intent = new Intent(this, CallingActivity.class);
		startActivity(intent);
	}

	protected void goNoneService() {
		hidePopWindow();
		Intent intent = new Intent(this, NoneServiceActivity.class);
		startActivity(intent);
	}

	private void hidePopWindow() {
		if (allServiceWindow != null) {
			allServiceWindow.dismiss();
		}
	}
}
