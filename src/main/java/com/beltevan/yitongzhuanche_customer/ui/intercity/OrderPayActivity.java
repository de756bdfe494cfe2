/*
 * Shows an unpaid order, passed in as the Serializable "order" extra, and lets the user pay for it
 * or cancel it. payForOrder first rejects orders whose server-time age is more than 600 past
 * createTime, then branches on payType. Type 1 fetches Alipay parameters and runs PayTask on a
 * worker thread. Type 3 fetches WeChat parameters for WxPayService, whose result comes back as a
 * broadcast to wechatPayRespReceiver. Type 2 goes straight to OrderDetailActivity. A successful
 * payment from either channel calls confirmPay, which reports to the server and then opens the
 * waiting page.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.Config;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.pay.PayInfo;
import com.beltevan.yitongzhuanche_customer.pay.PayResult;
import com.beltevan.yitongzhuanche_customer.pay.PayUtils;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.WebViewActivity;
import com.beltevan.yitongzhuanche_customer.pay.WxPayService;

/**
 * 支付：取消 Or确认支付
 *
 */
public class OrderPayActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private TextView taxTypeView;// 用车类型
    private TextView lineInfoView;// 路线信息

    private TextView passengerNumlView;// 乘车人数
    private TextView passengerPhoneView;// 乘客联系电话
    private TextView payTypeView;// 支付方式

    private TextView actullyPayView;// 应付金额
    private TextView couponsInfoView;// 优惠信息
    private TextView addressDetailView;// 下车地点
    private TextView takeTimeView;// 用车时间
    private Button cancelButton;// 退单按钮
    private Button payButton;// 支付按钮

    /**
     * Set once in initData from the intent; every payment and cancel path reads its id, payType or
     * createTime.
     */
    private Order order;// 订单信息

    /**
     * Registered in onCreate and unregistered in onDestroy; it is the only way a WeChat payment
     * result reaches this page.
     */
    private BroadcastReceiver wechatPayRespReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        initViews();
        initData();
        // The receiver must be in place before any WeChat payment starts, because the result
        // arrives only as a broadcast.
        registerReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_left: // 返回
            // Unlike OrderDetailActivity, back here finishes at once without a dialog.
            finish();
            break;
        case R.id.text_right: // 规则
            goChargeBackRule();
            break;
        case R.id.btn_cancel: // 退单
            doCancelOrder();
            break;
        case R.id.btn_pay:// 支付
            payForOrder();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wechatPayRespReceiver);
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getResources().getString(R.string.chargeback_rule),
                getResources().getString(R.string.order_detail), this);

        lineInfoView = (TextView) findViewById(R.id.tv_line); // 路线信息
        taxTypeView = (TextView) findViewById(R.id.tv_tax_type); // 用车类型
        passengerNumlView = (TextView) findViewById(R.id.tv_passenger_num); // 乘车人数
        addressDetailView = (TextView) findViewById(R.id.tv_address_detail); // 下车地点
        takeTimeView = (TextView) findViewById(R.id.tv_transport_time); // 用车时间
        passengerPhoneView = (TextView) findViewById(R.id.tv_passenger_phone); // 乘客联系电话
        payTypeView = (TextView) findViewById(R.id.tv_pay_type); // 支付方式
        couponsInfoView = (TextView) findViewById(R.id.tv_coupons); // 优惠信息
        actullyPayView = (TextView) findViewById(R.id.tv_actually_paid); // 支付金额
        cancelButton = (Button) findViewById(R.id.btn_cancel);// 退单
        cancelButton.setOnClickListener(this);
        payButton = (Button) findViewById(R.id.btn_pay);// 支付
        payButton.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras only a toast is shown and order stays unset.
        if (null == bundle) {
            ToastUtils.showMessage("获取订单信息失败!");
        } else {
            // The whole order arrives through the intent, so the page is filled at once without a
            // network request.
            order = (Order) bundle.getSerializable("order");
            updateOrderOnUI();
        }
    }

    /**
     * 注册微信支付结果监听
     */
    public void registerReceiver() {
        wechatPayRespReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.yitongzhuanche.WECHAT_PAY_RESPONSE_ACTION")) {
                    // A missing resp_code defaults to -1 and takes the failure branch. 0 is
                    // success and goes on to confirmPay; -2 is a user cancel.
                    int errCode = intent.getIntExtra("resp_code", -1);
                    if (errCode == -2) {// 用户取消
                        Toast.makeText(getApplicationContext(), "用户取消",
                                Toast.LENGTH_SHORT).show();
                    } else if (errCode == 0) {// 成功
                        Toast.makeText(getApplicationContext(), "支付成功",
                                Toast.LENGTH_SHORT).show();
                        confirmPay();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // This closes the progress dialog opened at the start of the WeChat path;
                // wechatCode's onSuccess leaves it open until this result arrives.
                stopProgressDialog();

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yitongzhuanche.WECHAT_PAY_RESPONSE_ACTION");
        registerReceiver(wechatPayRespReceiver, filter);
    }

    /** 更新Order信息到页面 */
    private void updateOrderOnUI() {
        taxTypeView.setText(order.getTaxTypeString());
        lineInfoView.setText(order.line.toString());
        addressDetailView.setText(order.toAddress);
        takeTimeView.setText(order.getTakeTime());
        passengerNumlView.setText(String.format("%s人",
                Integer.toString(order.passengerNum)));
        passengerPhoneView.setText(order.passengerPhone);
        payTypeView.setText(order.getPayTypeString());
        couponsInfoView.setText(order.getCouponsTotalPriceString());
        // Unlike OrderDetailActivity, the amount here is the preformatted string from
        // getActuallPayString.
        actullyPayView.setText(order.getActuallPayString());
    }

    /** 退单 */
    private void doCancelOrder() {
        AlertDialog alertDialog = new AlertDialog(OrderPayActivity.this, "您确定取消当前未支付订单?",
                "确认退单", "取消", new AlertDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        showProgressDialog(getString(R.string.wating));
                        APIService.getInstance().cancelOrder(order.id,
                                new OnAPICallListener() {
                                    @Override
                                    public void onSuccess(String data) {
                                        stopProgressDialog();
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

    /** 订单是否超时 */
    private boolean validTimeout() {
        // Compares server time, not device time, with createTime. For example, with createTime
        // 1000, a server time of 1601 gives 601, which counts as timed out; 1600 gives exactly
        // 600, which does not.
        return (Config.getInstance().getCurrentServerTime() - order.createTime) > 600L;
    }

    /**
     * 支付：根据支付方式拉起支付宝、微信支付，或直接进入等待页面
     */
    private void payForOrder() {
        // The timeout check runs before every payment branch, so a timed-out order never reaches
        // the server or a payment SDK.
        if (validTimeout()) {
            ToastUtils.showMessage("订单已经超时,系统已经取消当前订单!");
            return;
        }
        // payType 1 is Alipay, 2 needs no online payment and 3 is WeChat; any other value makes
        // the tap do nothing.
        if (order.payType == 1) {
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().alipayCode(order.id,
                    new OnAPICallListener() {
                        @Override
                        public void onSuccess(String data) {
                            payThroughAlipay(data);
                            // The dialog is stopped as soon as the worker thread starts;
                            // payThroughAlipay stops it again when the payment finishes.
                            stopProgressDialog();
                        }

                        @Override
                        public void onFail(String info) {
                            ToastUtils.showMessage(info);
                            stopProgressDialog();
                        }
                    });
        } else if (order.payType == 2) {
            // With nothing to pay online, this skips the server confirmation and opens the waiting
            // page directly.
            goWaitingPage();
        } 
        else if (order.payType == 3) {
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().wechatCode(order.id,
                    new OnAPICallListener() {
                        @Override
                        public void onSuccess(String data) {
                            // The progress dialog stays open here; the WeChat broadcast receiver
                            // closes it once a result arrives.
                            payThroughWechat(data);
                        }

                        @Override
                        public void onFail(String info) {
                            ToastUtils.showMessage(info);
                            stopProgressDialog();
                        }
                    });
        }
    }

    /**
     * 阿里支付
     */
    private void payThroughAlipay(String data) {
        final PayInfo payInfo = JSON.parseObject(data, PayInfo.class);
        // If the server data does not parse into a PayInfo, this reports failure and never starts
        // the Alipay SDK.
        if (payInfo != null) {
            // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread
            // rather than the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask payTask = new PayTask(OrderPayActivity.this);
                    String orderInfo = PayUtils.getPayInfo(payInfo);
                    String result = payTask.pay(orderInfo);
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (resultStatus.equals("9000")) {
                        ToastUtils.showMessage("支付成功!");
                        // 支付成功，跳转等待页面
                        confirmPay();
                    } else if (resultStatus.equals("8000")) {
                        ToastUtils.showMessage("支付结果确认中!");
                    } else {
                        ToastUtils.showMessage("支付失败!");
                    }
                    stopProgressDialog();
                }
            }).start();
        } else {
            ToastUtils.showMessage("支付信息异常,支付失败!");
            stopProgressDialog();
        }
    }

    /**
     * 微信支付
     */
    private void payThroughWechat(String data) {
        JSONObject jo = JSON.parseObject(data);
        // sendPayReq only starts the WeChat request; the outcome comes later through
        // wechatPayRespReceiver, not as a return value.
        WxPayService wxPayService = new WxPayService(jo, this);
        wxPayService.sendPayReq();
    }


    /** 支付完毕：先向服务器确认支付，再跳转至等待 */
    private void confirmPay() {
        // The page moves on only after the server accepts the confirmation. On failure the message
        // is shown and the user stays on this page.
        APIService.getInstance().confirmPay(order.id, new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                goWaitingPage();
            }

            @Override
            public void onFail(String info) {
                ToastUtils.showMessage(info);
            }
        });
    }

    private void goWaitingPage() {
        // The waiting page is OrderDetailActivity, which fetches the order again by id. Finishing
        // here drops the pay page from the back stack.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_id", order.id);
        startActivity(intent);
        finish();
    }
    
    /** 跳转退单规则 */
    private void goChargeBackRule() {
        // Same rule page as in OrderDetailActivity, with the url and title passed as Bundle
        // extras.
        String url = AppParameters.getAbsoluteUri(PathConfig.CHARGEBACK_RULE_ARTICLE_PATH);

        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", getString(R.string.chargeback_rule));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
