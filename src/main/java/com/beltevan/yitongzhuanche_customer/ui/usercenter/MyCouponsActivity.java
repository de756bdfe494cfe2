/*
 * Lists the user's coupons in a pull-to-refresh list. Coupons are loaded once in onCreate, again
 * on each pull-down, and whenever a new-message broadcast arrives. Each load runs through
 * loadCoupons, which parses the response on the callback's thread and then swaps the adapter's
 * contents on the UI thread. The top bar's right-hand text opens the share screen.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshBase;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;

    private PullToRefreshListView couponsListView;

    private MyCouponsAdapter couponsAdapter;

    private CouponsBroadcastReceiver couponsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        initViews();
        // Unlike the orders and message screens, coupons are not reloaded on resume; only
        // creation, pull-down and the broadcast trigger a load.
        initData();
        registerReceiver();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                goSharePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(couponsBroadcastReceiver);
    }

    private void registerReceiver() {
        couponsBroadcastReceiver = new CouponsBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Uses the same new-message action as MsgCenterActivity, so any such broadcast reloads the
        // coupon list.
        filter.addAction("com.yitongzhuanche.customer.NEW_MESSAGE_REMIND_ACTION");
        registerReceiver(couponsBroadcastReceiver, filter);
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        // Going by onClick, the back button finishes the screen and the right-hand share text
        // calls goSharePage.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getResources().getString(R.string.share), getResources().getString(R.string.coupons), this);
        couponsListView = (PullToRefreshListView) findViewById(R.id.plv_coupons);
        couponsAdapter = new MyCouponsAdapter(this, R.layout.item_coupons, new ArrayList<Coupons>());
        couponsListView.setAdapter(couponsAdapter);
        couponsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no paging; a pull-up only dismisses its spinner after 1000 ms.
                couponsListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        couponsListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        loadCoupons();
    }

    private void loadCoupons() {
        // Parses on whatever thread calls back, then replaces the adapter's items and ends the
        // spinner inside runOnUiThread; items is final so the Runnable can capture it. On failure
        // it toasts and only ends the spinner, keeping the old rows.
        APIService.getInstance().listCoupons(new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                final List<Coupons> items = Coupons.fromJSONArrayString(data);

                MyCouponsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        couponsAdapter.replaceAll(items);
                        couponsAdapter.notifyDataSetChanged();
                        couponsListView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onFail(String info) {
                ToastUtils.showMessage(info);
                MyCouponsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        couponsListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    private void goSharePage() {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    /**
     * An inner, non-static class so it can call the enclosing activity's loadCoupons.
     */
    public class CouponsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCoupons();
        }
    }

}
