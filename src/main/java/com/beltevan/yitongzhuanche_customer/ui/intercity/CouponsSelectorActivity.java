/*
 * Lets the user pick coupons for a trip. It reads the trip parameters from the launching intent,
 * asks APIService.ruleCoupons for matching coupons and fills the list on the UI thread. Tapping a
 * row toggles that coupon: choosing it deactivates the other coupons of the same useType, and
 * unchoosing it reactivates them, so choosedCoupons holds at most one coupon per useType. The
 * top-bar confirm button returns that list under SELECT_COUPONS_MARK with RESULT_OK, while back,
 * or confirm with nothing chosen, finishes without setting a result.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <h1>优惠券选择的Activity</h1>
 */
public class CouponsSelectorActivity extends YTBaseActivity implements View.OnClickListener {


    /**
     * 最后选择的优惠劵
     */
    public static final String SELECT_COUPONS_MARK = "choosed_coupons";

    private TopBarView topBarView;
    private PullToRefreshListView couponsListView;
    private CouponsSelectorAdapter couponsAdapter;


    /**
     * 用于选择优惠券的相关参数
     */
    private String addressID;
    private String toAddressID;
    private int taxType;
    private long presetTime;
    private Double orderPrice;

    /**
     * Chosen coupons in tap order. doFilterCoupons adds and removes them, and confirm hands the
     * whole list back to the caller.
     */
    private List<Coupons> choosedCoupons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_selector);
        // Views must exist before initData runs, because its network callback writes into
        // couponsAdapter.
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.text_right:
                confirm();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        topBarView.setTopBarToStatus(R.drawable.icon_back, R.drawable.cyan_hollow_button_selector, null
                , getResources().getString(R.string.confirm), getResources().getString(R.string.select_coupons), this);
        couponsListView = (PullToRefreshListView) findViewById(R.id.plv_coupons);

        // The adapter starts empty and is only filled once the ruleCoupons response arrives.
        couponsAdapter = new CouponsSelectorAdapter(this, R.layout.item_coupons, new ArrayList<Coupons>());
        couponsListView.setAdapter(couponsAdapter);

        couponsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's position counts the pull-to-refresh header as row 0, so one is
                // subtracted to get the adapter index; the header is not selectable, so a tap on it
                // never comes here.
                doFilterCoupons(position - 1);
            }
        });
    }

    /**
     * 初始化相关数据
     * 主要是请求网络服务
     */
    private void initData() {
        //获取传递的相关参数
        Intent intent = getIntent();
        addressID = intent.getStringExtra("addr_id");
        toAddressID = intent.getStringExtra("to_addr_id");
        // When the caller omits these extras, taxType falls back to 1 and presetTime to 0, and
        // those values are sent to the server as they are.
        taxType = intent.getIntExtra("tax_type", 1);
        presetTime = intent.getLongExtra("preset_time", 0);

        APIService.getInstance().ruleCoupons(addressID, toAddressID, taxType, presetTime, new OnAPICallListener() {
            @Override
            public void onSuccess(String response) {
                // The response is parsed in the callback, but the adapter is changed inside
                // runOnUiThread because a list adapter must be updated on the UI thread.
                final List<Coupons> items = Coupons.fromJSONArrayString(response);
                CouponsSelectorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        couponsAdapter.clear();
                        couponsAdapter.replaceAll(items);
                        couponsAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // On failure only a toast is shown, and the list stays empty.
                ToastUtils.showMessage(message);
            }
        });
    }

    /**
     * 过滤所选择的优惠券
     */
    private void doFilterCoupons(int position) {
        Coupons coupons = couponsAdapter.getItem(position);
        // Taps on deactivated coupons are ignored, which is what stops a second coupon of the same
        // useType from being chosen.
        if (coupons.isActivate) {
            if (coupons.isChoosed) {
                coupons.isChoosed = false;
                choosedCoupons.remove(coupons);
                final int currentCount = couponsAdapter.getCount();
                // Every coupon of the same useType is re-enabled, the tapped one included. For
                // example, with A and B of useType 1 and C of useType 2, unchoosing A re-enables B
                // and leaves C alone.
                for (int i = 0; i < currentCount; i++) {
                    Coupons c = couponsAdapter.getItem(i);
                    //重新启用同类型的优惠券
                    if (c.useType == coupons.useType) {
                        c.isActivate = true;
                    }
                }
            } else {
                coupons.isChoosed = true;
                choosedCoupons.add(coupons);
                final int currentCount = couponsAdapter.getCount();
                for (int i = 0; i < currentCount; i++) {
                    Coupons c = couponsAdapter.getItem(i);
                    //禁用同类型的其他优惠券
                    if (c.useType == coupons.useType && !coupons.equals(c)) {
                        c.isActivate = false;
                    }
                }
            }
            // Redraws every row so the gray or active styling and the check mark follow the flags
            // changed above.
            couponsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 将所选的优惠券返回给调用方
     */
    private void confirm() {
        // With nothing chosen, no result is set, so the caller sees the activity as cancelled.
        if (choosedCoupons.size() != 0) {
            Intent data = new Intent();
            // The cast is needed because choosedCoupons is declared as List, and putExtra only
            // accepts it through the Serializable overload.
            data.putExtra(SELECT_COUPONS_MARK, (Serializable) choosedCoupons);
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
