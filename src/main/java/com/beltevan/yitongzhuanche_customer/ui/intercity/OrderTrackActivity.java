/*
 * Tracks one intercity order on screen. It loads the order by the id passed in the intent, shows
 * driver, car and stage, moves a Baidu map on location updates, and offers menu actions:
 * cancelling, sharing, calling support and recording an emergency call. StateBroadcastReceiver
 * turns broadcasts into messages for uiHandler, which updates views, map and dialogs. onCreate
 * binds the real-time and emergency services and registers the receiver before the order request
 * starts. The real-time service is started for the order by whichever finishes last, the binding
 * or the order load. onDestroy stops, unbinds and unregisters in turn.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ScreemUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.CallService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.service.EmergencyCallService;
import com.beltevan.yitongzhuanche_customer.service.OrderRealTimeService;
import com.beltevan.yitongzhuanche_customer.third.baidumap.BaiduMapUtil;
import com.beltevan.yitongzhuanche_customer.third.sharesdk.ShareContent;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class OrderTrackActivity extends YTBaseActivity implements View.OnClickListener{
	
	private TopBarView topBarView;
	private TextView carLabelView;
	private TextView carLicenceView;
	private TextView driverNameView;
	private ImageView avatarView;
	private RatingBar driverCreditBar;
	private Button callButton;
	private OrderStateView orderStateView;
	private MapView mapView;
	
	private BaiduMap baiduMap;
	
	private PopupWindow popMenuWindow;
	
	/**
	 * Null until getOrder succeeds. The rows of the pop-up menu, the driver call and the real-time
	 * binding test it before use.
	 */
	private Order currentOrder;
	/**
	 * Set only while the binding is connected and cleared on disconnect, so each use checks for
	 * null.
	 */
	private OrderRealTimeService orderRealTimeService;
	private EmergencyCallService emergencyCallService;
	private StateBroadcastReceiver stateBroadcastReceiver;
	
	/**
	 * initViews runs first because the lifecycle callbacks and the handler use mapView and the
	 * other views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_track);

		initViews();
		
		bindService();
		
		registerReceiver();
		
		initData();
	}

	/**
	 * Serves the top bar, the driver call button and the popup menu rows, which all register this
	 * activity as their listener and are told apart by id here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			close();
			break;
		case R.id.text_right:
			showPopMenu();
			break;
			
		case R.id.ll_cancel_order:
			doCancelOrder();
			break;
			
		case R.id.ll_share_trip:
			shareMyTrip();
			break;
			
		case R.id.ll_call_service:
			callService();
			break;
			
		case R.id.ll_emergency_call:
			emergencyCall();
			break;
			
		case R.id.btn_call_driver:
			callDriver();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	/**
	 * The real-time service is told to stop while the reference is still held, since unBindService
	 * next releases both connections. Unregistering the receiver ends the broadcasts that feed
	 * uiHandler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if(orderRealTimeService != null)
			orderRealTimeService.stop();
		unBindService();
		unregisterReceiver(stateBroadcastReceiver);
	}	
	
	/**
	 * The back press is consumed by returning true, so the activity closes only through the
	 * confirmation dialog in close. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			close();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	private void initViews(){
		topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
		// The left icon acts as back and the right text opens the menu; both clicks come back to
		// onClick.
		topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null, "更多", getResources().getString(R.string.order_travel), this);

		carLabelView = (TextView) findViewById(R.id.tv_car_label);
		carLicenceView = (TextView) findViewById(R.id.tv_car_licence);
		driverNameView = (TextView) findViewById(R.id.tv_driver_name);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		driverCreditBar = (RatingBar) findViewById(R.id.rb_star_score);
		callButton = (Button) findViewById(R.id.btn_call_driver);
		callButton.setOnClickListener(this);
		orderStateView = (OrderStateView) findViewById(R.id.rv_order_state);
		
		initMapView();
	}
	
	private void initData(){
		// The id comes from the launching intent's order_id extra. Without it only a toast is
		// shown, the views stay unfilled and the real-time service is never started.
		String orderID = getIntent().getStringExtra("order_id");
		if(StringUtils.isEmpty(orderID))
			ToastUtils.showMessage("无订单信息!");
		else
			updateOrder(orderID);
	}
	
	/**
	 * The three actions are handled in StateBroadcastReceiver: order changed for a specific id,
	 * order status changed, and location update.
	 */
	private void registerReceiver(){
		stateBroadcastReceiver = new StateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yitongzhuanche.customer.ORDER_CHANGED_ACTION");
		filter.addAction("com.yitongzhuanche.customer.ORDER_STATUS_CHANGED_ACTION");
		filter.addAction("com.yitongzhuanche.customer.ORDER_LOCATION_UPDATE_ACTION");
		registerReceiver(stateBroadcastReceiver, filter);
	}
	
	/**
	 * Holds the emergency service reference only while bound; emergencyCall reads it.
	 */
	private ServiceConnection emServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			EmergencyCallService.MyBinder myBinder = (EmergencyCallService.MyBinder) iBinder;
			emergencyCallService = myBinder.getServcie();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			emergencyCallService = null;
		}
	};
	
	/**
	 * The binding and the order request finish in no fixed order. If the order is already loaded,
	 * the service is started here; otherwise updateOrderOnUI starts it once the order arrives.
	 */
	private ServiceConnection rtServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			OrderRealTimeService.MyBinder myBinder = (OrderRealTimeService.MyBinder) iBinder;
			orderRealTimeService = myBinder.getServcie();
			if(currentOrder != null)
				orderRealTimeService.start(currentOrder.id);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			orderRealTimeService = null;
		}
	};
	
	/**
	 * BIND_AUTO_CREATE creates each service if needed. The same connection objects are later
	 * passed to unbindService.
	 */
	private void bindService(){
		Intent ecIntent = new Intent(OrderTrackActivity.this, EmergencyCallService.class);
		Intent rtIntent = new Intent(OrderTrackActivity.this, OrderRealTimeService.class);
		bindService(ecIntent, emServiceConnection, Context.BIND_AUTO_CREATE);
		bindService(rtIntent, rtServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void unBindService(){
		unbindService(emServiceConnection);
		unbindService(rtServiceConnection);
	}
	
	/**
	 * Maps a server status to the screen: 0 (cancelled) and 2 (rescheduled) each open a dialog.
	 * Any other value picks a stage by modulo 3, so 3 gives ORDER_DRIVER_AGREE (0), 4 gives
	 * ORDER_PASSENGER_ABOARD (1) and 5 gives ORDER_ARRIVE_SUCCESS (2).
	 */
	private void changeOrderState(int state){
		if(state == 0)
			cancelOrder();
		else if(state == 2)
			rescheduleOrder();
		else{
			orderStateView.setState(state % 3);
			// Confirming passes the whole order as a Serializable to EvaluateActivity and closes
			// this screen; cancelling leaves the screen open at the final stage.
			if(state == 5){ //订单完成,跳转评论页面
				new AlertDialog(this, "您的行程已经结束,请您为我评价!", "确认", new AlertDialog.OnDialogClickListener() {
					@Override
					public void confirm() {
						Intent intent = new Intent(OrderTrackActivity.this, EvaluateActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("current_order", currentOrder);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
					
					@Override
					public void cancel() {
					}
				}).show();
			}
		}
	}
	
	/**
	 * Confirming opens OrderDetailActivity with the same order id and closes this screen; cancel
	 * leaves it open.
	 */
	private void rescheduleOrder(){
		new AlertDialog(this, "乘客,您好!因为接单车辆有临时状况,您的订单已被自动改签.新的服务司机即刻与您联系!", getString(R.string.confirm), new AlertDialog.OnDialogClickListener() {
			@Override
			public void confirm() {
				Intent intent = new Intent(OrderTrackActivity.this, OrderDetailActivity.class);
				intent.putExtra("order_id", currentOrder.id);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void cancel() {
			}
		}).show();
	}
	
	/**
	 * Only confirm finishes the activity; cancel keeps the tracking screen open.
	 */
	private void cancelOrder(){
		new AlertDialog(this, "乘客,您好!您的订单已经被系统作退单处理.欢迎您下次继续使用易通专车!", getString(R.string.confirm), new AlertDialog.OnDialogClickListener() {
			@Override
			public void confirm() {
				OrderTrackActivity.this.finish();
			}
			
			@Override
			public void cancel() {
			}
		}).show();
	}
	
	/**
	 * The response is parsed into currentOrder in the callback, but view work is posted to
	 * uiHandler as message 2 so it runs on the main looper. On failure the server's text is shown
	 * and currentOrder keeps its earlier value.
	 */
	private void updateOrder(String id){
		showProgressDialog(getString(R.string.wating));
		APIService.getInstance().getOrder(id, new OnAPICallListener() {
			
			@Override
			public void onSuccess(String data) {
				currentOrder = Order.fromJSONString(data);
				uiHandler.sendEmptyMessage(2);
				stopProgressDialog();
			}
			
			@Override
			public void onFail(String info) {
				ToastUtils.showMessage(info);
				stopProgressDialog();
			}
		}); 
	}

	/**
	 * Reached only after a successful load, so currentOrder is non-null here. Driver and car
	 * fields are filled only when a car is assigned, while the real-time start and the state
	 * update run either way.
	 */
	private void updateOrderOnUI(){
		if(currentOrder.car != null){
			driverNameView.setText(currentOrder.car.driverName);
			driverCreditBar.setRating(currentOrder.car.driverCredit);
			carLabelView.setText(currentOrder.car.getFeature());
			carLicenceView.setText(currentOrder.car.number);
	
			String avatarUrl = AppParameters.getAbsoluteUri(currentOrder.car.driverAvatar);
			BitmapUtils bitmapUtils = AppContext.getInstance().getBitmapUtils();
			// The loaded bitmap is rounded in the callback and set via runOnUiThread. A failed
			// load leaves the view as it was.
			bitmapUtils.display(avatarView, AppParameters.getAbsoluteUri(avatarUrl), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, final Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							avatarView.setImageBitmap(ImageUtils.convertRoundBitmap(bitmap));
						}
					});
				}
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {}
			});
		}
		
		// Covers the case where the binding finished before the order loaded; isRunning keeps a
		// repeat load from starting it a second time.
		if(orderRealTimeService != null && !orderRealTimeService.isRunning())
			orderRealTimeService.start(currentOrder.id);
		
		changeOrderState(currentOrder.statusControl);
	}
	
	/**
	 * Jumps the camera to the new point at zoom 18 with setMapStatus, without animation. Only the
	 * view moves; no marker is added or moved.
	 */
	private void updateLocationOnUI(LatLng latLng){
		MapStatus mMapStatus = new MapStatus.Builder()
	    .target(latLng)
	    .zoom(18)
	    .build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * Clears overlays, then animates to the location stored in AppParameters at zoom 18 and places
	 * a start marker there. This runs inside initViews, before the order is loaded.
	 */
	private void initMapView(){
		mapView = (MapView) findViewById(R.id.mv_baidu);
		BaiduMapUtil.goneMapViewChild(mapView, true, true);
		
		baiduMap = mapView.getMap();
		baiduMap.clear();
		
		LatLng latLng = AppParameters.getInstance().getLatLng();
		MapStatus startPos = new MapStatus.Builder().target(latLng).zoom(18).build();
		MapStatusUpdate startPoint = MapStatusUpdateFactory.newMapStatus(startPos);
		baiduMap.animateMapStatus(startPoint);
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_start);
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		baiduMap.addOverlay(option);
	}
	/******************************************广播接收器*************************************/
	/**
	 * 订单状态广播接收器
	 * @ClassName StateBroadcastReceiver
	 * @Description com.yitongzhuanche.customer.ORDER_CHANGED_ACTION广播
	 *              com.yitongzhuanche.customer.ORDER_STATUS_CHANGED_ACTION广播
	 *              com.yitongzhuanche.customer.ORDER_LOCATION_UPDATE_ACTION广播
	 */
	public class StateBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id check ignores changes for other orders and any change before currentOrder is
			// set. A missing status_controll extra reads as 0 and is handled as a cancellation.
			if(intent.getAction().equals("com.yitongzhuanche.customer.ORDER_CHANGED_ACTION")){ //订单状态通知
				String orderID = intent.getStringExtra("order_id");
				if(currentOrder != null && currentOrder.id.equals(orderID)){
					int status = intent.getIntExtra("status_controll", 0);
					if(status == 0) //订单取消
						uiHandler.sendEmptyMessage(3);
					else if(status == 2) //订单改签
						uiHandler.sendEmptyMessage(4);
					else{
						Message message = Message.obtain();
						message.what = 0;
						message.obj = status;
						uiHandler.sendMessage(message);
					}
				}
			}else if(intent.getAction().equals("com.yitongzhuanche.customer.ORDER_LOCATION_UPDATE_ACTION")){ //司机位置更新
				// The sj_location extra is a JSON string with lat and lng. getDoubleValue yields 0
				// for a missing key, so such a message centers the map at 0,0.
				String data = intent.getStringExtra("sj_location");
				JSONObject locationObj = JSONObject.parseObject(data);
				
				double latitude = locationObj.getDoubleValue("lat");
				double longitude = locationObj.getDoubleValue("lng");
				LatLng latLng = new LatLng(latitude, longitude);
				
				Message message = Message.obtain();
				message.what = 1;
				message.obj = latLng;
				uiHandler.sendMessage(message);
			}else if(intent.getAction().equals("com.yitongzhuanche.customer.ORDER_STATUS_CHANGED_ACTION")){ //订单状态更新为其他状态
				String data = intent.getStringExtra("order_status");
				// This branch has no order id check. Every status, including 0 or 2, goes through
				// message 0 to changeOrderState, which still routes those two to the cancel and
				// reschedule dialogs.
				int status = JSONObject.parseObject(data).getIntValue("status_controll");
				
				Message message = Message.obtain();
				message.what = 0;
				message.obj = status;
				uiHandler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Created as a field on the main thread with no looper argument, so it handles messages there.
	 * Codes: 0 carries a status Integer, 1 a LatLng, 2 refreshes the order views, 3 opens the
	 * cancel dialog and 4 the reschedule dialog. Messages arriving after destruction are dropped.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(isDestroyed())
				return;
			switch (msg.what) {
			case 0:
				int s = (Integer) msg.obj;
				changeOrderState(s);
				break;
				
			case 1:
				LatLng latLng = (LatLng) msg.obj;
				updateLocationOnUI(latLng);
				break;
				
			case 2:
				updateOrderOnUI();
				break;
				
			case 3:
				cancelOrder();
				break;
				
			case 4:
				rescheduleOrder();
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * The popup is built once and reused. Its position is recomputed from the top bar and the
	 * content view each time it is shown.
	 */
	private void showPopMenu(){
		if(popMenuWindow == null)
			initMenuPopWindow();
		
		int[] location = ScreemUtils.calculatePopWindowPos(topBarView,popMenuWindow.getContentView()); 
        popMenuWindow.showAtLocation(topBarView, Gravity.TOP| Gravity.START, location[0], location[1]);
	}
	
	private void initMenuPopWindow(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_help_popmenu, null);
		
		LinearLayout cancelOrderButton = (LinearLayout) contentView.findViewById(R.id.ll_cancel_order);
		cancelOrderButton.setOnClickListener(this);
		
		LinearLayout shareTripButton = (LinearLayout) contentView.findViewById(R.id.ll_share_trip);
		shareTripButton.setOnClickListener(this);
		
		LinearLayout callServiceButton = (LinearLayout) contentView.findViewById(R.id.ll_call_service);
		callServiceButton.setOnClickListener(this);
		
		LinearLayout emergencyCallButton = (LinearLayout) contentView.findViewById(R.id.ll_emergency_call);
		emergencyCallButton.setOnClickListener(this);
		
		// Focusable true lets the popup take touches. Together with setOutsideTouchable, the
		// non-null background lets a touch outside dismiss it.
		popMenuWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popMenuWindow.setTouchable(true);
		popMenuWindow.setOutsideTouchable(true);
		popMenuWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	/**
	 * Cancelling goes ahead only at status 3; any other status shows a toast. After confirmation
	 * the cancel request runs: on success the server's text is shown and the screen closes, on
	 * failure it stays open.
	 */
	private void doCancelOrder(){
		if(currentOrder == null)
			ToastUtils.showMessage("无订单信息!");
		else if(currentOrder.statusControl != 3)
			ToastUtils.showMessage("您已上车,无法取消订单,如果有疑问请联系客服!");
		else{
			new AlertDialog(this, "司机已接单,取消订单系统将自动收取您一定费用,是否取消?", getString(R.string.confirm), getString(R.string.cancel), new AlertDialog.OnDialogClickListener() {
				@Override
				public void confirm() {
					showProgressDialog(getString(R.string.wating));
					APIService.getInstance().cancelOrder(currentOrder.id, new OnAPICallListener() {
						
						@Override
						public void onSuccess(String data) {
							stopProgressDialog();
							ToastUtils.showMessage(data);
							finish();
						}
						
						@Override
						public void onFail(String info) {
							stopProgressDialog();
							ToastUtils.showMessage(info);
						}
					});
				}
				
				@Override
				public void cancel() {
				}
			}).show();
		}
	}
	
	/**
	 * The popup must already exist for dismiss; this holds because this method is reached only
	 * from a row inside it.
	 */
	private void shareMyTrip(){
		popMenuWindow.dismiss();
		if(currentOrder == null || currentOrder.car == null){
			ToastUtils.showMessage("暂无司机信息!");
			return;
		}
		
		ShareContent shareContent = new ShareContent();
		shareContent.title = "易通行程分享";
		// Status 3 is described as waiting to board and every other status as already aboard.
		String statusText = currentOrder.statusControl == 3 ? "等待上车" : "已经上车";
		shareContent.description = String.format("我正从%s到%s.状态[%s],司机[%s, %s]", currentOrder.line.fromAddress, currentOrder.line.toAddress, statusText,currentOrder.car.driverName, currentOrder.car.driverPhone);
		LatLng latLng = AppParameters.getInstance().getLatLng();
		// The static map URL gives longitude before latitude for both center and marker, and uses
		// the app's stored location.
		shareContent.url = String.format("http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&center=%s,%s&width=480&height=800&zoom=18&markers=%s,%s&markerStyles=l,A", latLng.longitude,latLng.latitude, latLng.longitude,latLng.latitude);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("share_content", shareContent);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void callService(){
		popMenuWindow.dismiss();
		Intent intent = new Intent(this, CallingActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The progress dialog is closed on both outcomes; failure info is not shown.
	 */
	private void callDriver(){
		if(currentOrder == null || currentOrder.car == null){
			ToastUtils.showMessage("暂无司机信息!");
			return;
		}
		showProgressDialog("正在呼叫,请稍等...");
		CallService.getInstance().call(currentOrder.car.driverPhone, this, new CallService.OnCallListener() {
			@Override
			public void success() {
				stopProgressDialog();
			}
			@Override
			public void failure(String info) {
				stopProgressDialog();
			}
		});
	}
	
	/**
	 * The isRecording test keeps a second recording from starting while one runs; each recording
	 * is tied to the current order id.
	 */
	private void emergencyCall(){
		popMenuWindow.dismiss();
		if(currentOrder == null)
			ToastUtils.showMessage("无订单信息!");
		else if(emergencyCallService.isRecording())
			ToastUtils.showMessage("正在录音!");
		else
			emergencyCallService.startRecod(currentOrder.id);
	}
	
	/**
	 * The back key and the top bar's left button both come here; only confirm finishes the
	 * activity.
	 */
	private void close(){
		new AlertDialog(this, "确定退出当前页面?", getString(R.string.confirm), getString(R.string.cancel), new AlertDialog.OnDialogClickListener() {
			@TargetApi(Build.VERSION_CODES.GINGERBREAD)
			@Override
			public void confirm() {
				OrderTrackActivity.this.finish();
			}
			@Override
			public void cancel() {
			}
		}).show();
	}
}
