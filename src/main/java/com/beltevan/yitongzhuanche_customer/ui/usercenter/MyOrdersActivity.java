/*
 * Lists the user's trips in a pull-to-refresh list, reloading from APIService on every resume and
 * on each pull-down. Each load shows a progress dialog that both callbacks dismiss. Tapping a row
 * routes by the order's control status to the evaluate, pay, detail or track screen, and the
 * right-hand top-bar text opens the share screen.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshBase;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.EvaluateActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderDetailActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderPayActivity;
import com.beltevan.yitongzhuanche_customer.ui.intercity.OrderTrackActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;

    private PullToRefreshListView ordersListView;

    private MyOrdersAdapter ordersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up status changes made on the pay, evaluate or track screens.
        loadOrders();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                doShare();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        // Going by onClick, the back button finishes the screen and the right-hand share text
        // calls doShare.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getResources().getString(R.string.share), getResources().getString(R.string.my_trips), this);
        ordersListView = (PullToRefreshListView) findViewById(R.id.plv_orders);
        ordersAdapter = new MyOrdersAdapter(this, R.layout.item_order, new ArrayList<Order>());
        ordersListView.setAdapter(ordersAdapter);
        ordersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row id as the adapter index, as MsgCenterActivity does, rather than
                // position i.
                Order order = ordersAdapter.getItem((int) l);
                viewOrderStatus(order);
            }
        });
        ordersListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // There is no paging; a pull-up only closes its spinner after 1000 ms.
                ordersListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ordersListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    private void loadOrders() {
        // The dialog also appears on pull-down refreshes, on top of the list's own spinner.
        showProgressDialog(getString(R.string.wating));
        APIService.getInstance().listOrders(new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                // Parsed off the UI step; the adapter swap, spinner end and dialog dismissal all
                // happen together inside runOnUiThread.
                final List<Order> items = Order.fromJSONArrayString(data);

                MyOrdersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ordersAdapter.replaceAll(items);
                        ordersAdapter.notifyDataSetChanged();
                        ordersListView.onRefreshComplete();
                        stopProgressDialog();
                    }
                });
            }

            @Override
            public void onFail(String info) {
                // HttpUtils calls back on the main thread, so the views are touched directly here.
                stopProgressDialog();
                ordersListView.onRefreshComplete();
                ToastUtils.showMessage(info);
            }
        });
    }

    /**
     * Orders whose control matches none of the three statuses do nothing when tapped. A finished
     * order opens only when contentStatus is 2, and then goes to EvaluateActivity under
     * "current_order". An unpaid order goes to OrderPayActivity under "order", and this screen
     * finishes, so it is not left beneath the pay screen. An underway order goes by id to
     * OrderDetailActivity when statusControl is 2, and to OrderTrackActivity otherwise.
     */
    private void viewOrderStatus(Order order) {
        if (order.control == Order.ORDER_STATUS_FINISH) {
            if (order.contentStatus == 2) {
                Intent intent = new Intent(this, EvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_order", order);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (order.control == Order.ORDER_STATUS_NOPAY) {
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", order);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (order.control == Order.ORDER_STATUS_UNDERWAY) {
            if (order.statusControl == 2) {
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, OrderTrackActivity.class);
                intent.putExtra("order_id", order.id);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the share screen with no extras; MyCouponsActivity opens it the same way.
     */
    private void doShare() {
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

}
