/*
 * Shows one placed intercity order and waits for it to be accepted. The order is looked up by the
 * id in the "order_id" extra. onCreate sets up the views and map, asks APIService for the order
 * and registers a broadcast receiver. The fetch callback stores the order and posts message 2 to
 * uiHandler, which fills the screen. A matching order-changed broadcast posts message 1, which
 * opens OrderTrackActivity and finishes. The order field stays null until the fetch succeeds, so
 * the receiver, doLocation and the cancel dialog check it first.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TimerButtonAdapter;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.third.baidumap.BaiduMapUtil;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends YTBaseActivity implements View.OnClickListener {
    private TopBarView topBarView;
    private TextView taxTypeView;// 用车类型
    private TextView lineInfoView;// 路线信息
    private TextView passengerNameView;// 乘客姓名
    private TextView passengerNumlView;// 乘车人数
    private TextView passengerPhoneView;// 乘客联系电话
    private TextView payTypeView;// 支付方式

    private TextView actullyPayView;// 支付金额
    private TextView couponsInfoView;// 优惠信息
    private TextView addressDetailView;// 下车地点
    private TextView takeTimeView;// 用车时间
    private RatingBar creditBar;// 乘客信用
    private BaiduMap baiduMap;
    private MapView mapView;
    private ImageView avatarView;// 头像
    /**
     * Countdown button driven by timerButtonAdapter; it is only started from updateOrderOnUI when
     * time remains.
     */
    private Button timerView;// 计时器
    private Button cancelButton;// 退单按钮
    private TimerButtonAdapter timerButtonAdapter;
    /**
     * Null until getOrder succeeds; the handler's messages and the cancel flow all read this
     * field.
     */
    private Order order;// 订单信息

    private ImageView locationView;// 乘客定位
    /**
     * Created in registerReceiver during onCreate and unregistered in onDestroy, so both happen
     * once per activity instance.
     */
    private BroadcastReceiver agreeBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views and baiduMap must exist before initData, because the fetch result leads to
        // updateOrderOnUI and doLocation, which touch them.
        initViews();
        initData();
        // Registered after the fetch starts; broadcasts that arrive before the order is loaded are
        // ignored by the receiver's null check.
        registerReceiver();
    }

    @Override
    public void onClick(View view) {
        // btn_left and text_right belong to the top bar, which reaches here because initViews
        // passes this activity to setTopBarToStatus.
        switch (view.getId()) {
        case R.id.btn_left: // 返回
            close();
            break;
        case R.id.text_right: // 规则
            goChargeBackRule();
            break;
        case R.id.btn_cancel: // 退单
            doCancelOrder();
            break;
        case R.id.iv_location: // 乘客定位
            doLocation();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Baidu MapView has to be told about resume, pause and destroy, so each lifecycle callback
        // forwards to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Matches the registerReceiver call in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(agreeBroadcastReceiver);
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages run there: 1
     * goes to the tracking page, 2 renders the fetched order.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                trackOrderState();
                break;
            case 2:
                updateOrderOnUI();
                break;
            default:
                break;
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through the same confirmation dialog as the top-bar back
        // button, instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        // Registers this activity as the click listener for the top bar, with the charge-back rule
        // text on the right and the order-detail title.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getString(R.string.chargeback_rule),
                getString(R.string.order_detail), this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        lineInfoView = (TextView) findViewById(R.id.tv_line); // 路线信息
        taxTypeView = (TextView) findViewById(R.id.tv_tax_type); // 用车类型
        passengerNumlView = (TextView) findViewById(R.id.tv_passenger_num); // 乘车人数
        addressDetailView = (TextView) findViewById(R.id.tv_address_detail); // 下车地点
        takeTimeView = (TextView) findViewById(R.id.tv_transport_time); // 用车时间
        passengerPhoneView = (TextView) findViewById(R.id.tv_passenger_phone); // 乘客联系电话
        passengerNameView = (TextView) findViewById(R.id.tv_passenger_name); // 乘客姓名
        payTypeView = (TextView) findViewById(R.id.tv_pay_type); // 支付方式
        couponsInfoView = (TextView) findViewById(R.id.tv_coupons); // 优惠信息
        actullyPayView = (TextView) findViewById(R.id.tv_actually_paid); // 支付金额
        creditBar = (RatingBar) findViewById(R.id.rb_star_score); // 乘客信用
        timerView = (Button) findViewById(R.id.btn_timer);

        timerButtonAdapter = new TimerButtonAdapter(timerView, this, null);
        // Sets the text the adapter shows while counting, with the seconds placed into %s, and the
        // text it shows otherwise.
        timerButtonAdapter.setTimeText("%s 秒");
        timerButtonAdapter.setNormalText("");

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        locationView = (ImageView) findViewById(R.id.iv_location);
        locationView.setOnClickListener(this);
        // The map is set up last, centred on the app's stored location until the order's data can
        // move it.
        initMapView();
    }

    /**
     * Web请求获取订单详情
     */
    private void initData() {
        String orderID = getIntent().getStringExtra("order_id");
        // With a missing or empty id only a toast is shown; no request is made and the views stay
        // unfilled.
        if (StringUtils.isEmpty(orderID)) {
            ToastUtils.showMessage("获取订单信息失败!");
        } else {
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().getOrder(orderID, new OnAPICallListener() {
                @Override
                public void onSuccess(String data) {
                    // The parsed order is rendered through handler message 2 rather than directly,
                    // so the view updates run on the main thread.
                    order = Order.fromJSONString(data);
                    uiHandler.sendEmptyMessage(2);
                    stopProgressDialog();
                }

                @Override
                public void onFail(String info) {
                    // On failure the order stays null, so location, cancel and tracking do nothing
                    // or show the same error.
                    ToastUtils.showMessage("获取订单信息失败!");
                    stopProgressDialog();
                }
            });
        }
    }

    /**
     * 注册广播监听：当前订单被同意后跳转到追踪页面
     */
    public void registerReceiver() {
        agreeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only acts when the broadcast is about this activity's order and carries
                // status_controll 3, which marks the order as accepted. All other broadcasts are
                // ignored.
                if (intent.getAction().equals("com.yitongzhuanche.customer.ORDER_CHANGED_ACTION")) {
                    String orderID = intent.getStringExtra("order_id");
                    if (order != null && orderID != null && orderID.equals(order.id)
                            && intent.getIntExtra("status_controll", 0) == 3) {
                        /* 当前订单被同意后跳转到订单追踪页面 */
                        uiHandler.sendEmptyMessage(1);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yitongzhuanche.customer.ORDER_CHANGED_ACTION");
        registerReceiver(agreeBroadcastReceiver, filter);
    }

    /** 更新Order信息到页面 */
    private void updateOrderOnUI() {
        taxTypeView.setText(order.getTaxTypeString());
        // Assumes order and order.line are non-null; this is only called after a successful fetch.
        lineInfoView.setText(order.line.toString());
        addressDetailView.setText(order.toAddress);
        takeTimeView.setText(order.getTakeTime());
        passengerNumlView.setText(String.format("%s人", Integer.toString(order.passengerNum)));
        passengerNameView.setText(order.passengerName);
        passengerPhoneView.setText(order.passengerPhone);
        payTypeView.setText(order.getPayTypeString());
        couponsInfoView.setText(order.getCouponsTotalPriceString());
        actullyPayView.setText(Double.toString(order.actualPrice));
        creditBar.setRating(order.passengerCredit);

        // The avatar comes from the signed-in user's info in AppParameters, not from the order's
        // passenger fields.
        String avatarUrl = AppParameters.getAbsoluteUri(AppParameters.getInstance().getUserInfo().avatar);
        BitmapUtils bitmapUtils = AppContext.getInstance().getBitmapUtils();
        bitmapUtils.display(avatarView, AppParameters.getAbsoluteUri(avatarUrl), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri,
                    final Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {
                // The loaded bitmap is rounded and set on the main thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avatarView.setImageBitmap(ImageUtils
                                .convertRoundBitmap(bitmap));
                    }
                });
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {

            }
        });

        // When tripType is 2 the map jumps to the passenger's coordinates as soon as the order is
        // shown.
        if (order.tripType == 2) {
            doLocation();
        }

        // Skipped when payType is 2. Otherwise the remaining time is 120 minus the server time
        // elapsed since payTime. For example, a server time of 1050 and a payTime of 1000 give 70,
        // so the timer runs from 70. An elapsed time of 120 or more gives 0 or less, and no
        // countdown starts.
        if (order.payType != 2) {
            /** 倒计时 */
            int time = 120 - (int) (Config.getInstance().getCurrentServerTime() - order.payTime);
            if (time > 0) {
                timerButtonAdapter.setSeconds(time);
                timerButtonAdapter.start(false);
            }
        }
    }

    private void initMapView() {
        // 地图初始化
        mapView = (MapView) findViewById(R.id.mv_baidu);
        BaiduMapUtil.goneMapViewChild(mapView, true, true);

        baiduMap = mapView.getMap();
        // Clears any overlays left on the map before the first move.
        baiduMap.clear();

        LatLng latLng = AppParameters.getInstance().getLatLng();
        // Zoom 18 is also used by doLocation, so both views of the map share one scale; this first
        // move is animated.
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18.0f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * 乘客定位
     */
    private void doLocation() {
        // Does nothing until the order is loaded, so tapping the location icon early has no
        // effect.
        if (null != order) {
            LatLng latLng = new LatLng(order.passengerLat, order.passengerLng);
            MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18.0f).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            // Unlike initMapView, this sets the status without animation.
            baiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    /** 退单：若60秒都未被接单则由原通道退回用户 */
    private void doCancelOrder() {
        // The dialog states the refund and fee rules. Only the confirm button triggers a server
        // call; cancel just dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog(OrderDetailActivity.this,
                "乘客,您好!60秒内退单,您的款项将原通道退回到您的账户,"
                        + "超时退单我们将收取您一定的手续费,并且您退单行为系统将录入在您[易通专车]的个人信用里,详情请见\"退单规则\"",
                "确认退单", "取消",
                new AlertDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        // This guards against the order fetch having failed or still being in
                        // progress when the user confirms.
                        if (order == null) {
                            ToastUtils.showMessage("获取订单信息失败!");
                            return;
                        }
                        showProgressDialog(getString(R.string.wating));
                        APIService.getInstance().cancelOrder(order.id,
                                new OnAPICallListener() {
                                    @Override
                                    public void onSuccess(String data) {
                                        stopProgressDialog();
                                        // After a successful cancel the page closes. On failure
                                        // the server's message is shown and the page stays.
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String info) {
                                        ToastUtils.showMessage(info);
                                        stopProgressDialog();
                                    }
                                });
                    }

                    @Override
                    public void cancel() {
                       
                    }

                });
        alertDialog.show();
    }

    /** 关闭页面：关闭之前进行提示 */
    private void close() {
        AlertDialog alertDialog = new AlertDialog(OrderDetailActivity.this,
                "不再等待当前订单?", "确认", "取消",
                new AlertDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        // Confirming finishes the page without touching the order on the server;
                        // choosing cancel keeps waiting.
                        finish();
                    }

                    @Override
                    public void cancel() {
                       
                    }

                });
        alertDialog.show();
    }

    /** 跳转至订单追踪 */
    private void trackOrderState() {
        Intent intent = new Intent(this, OrderTrackActivity.class);
        // order is non-null here because the receiver only posts message 1 after checking it.
        intent.putExtra("order_id", order.id);
        startActivity(intent);
        // Finishing removes this waiting page, so back from the tracking page does not return to
        // it.
        finish();
    }

    /** 跳转退单规则 */
    private void goChargeBackRule() {
        // The rule article is opened in WebViewActivity, which receives its url and title as
        // extras in a Bundle.
        String url = AppParameters.getAbsoluteUri(PathConfig.CHARGEBACK_RULE_ARTICLE_PATH);

        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", getString(R.string.chargeback_rule));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
