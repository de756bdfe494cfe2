/*
 * Binds each Order to one row of an order list through QuickAdapter, which calls convert for every
 * row it shows, passing that row's helper and item. The status label's text and colour are picked
 * from the order's control, contentStatus, payStatus and payType fields, while the price and time
 * fields use Order's own string getters. The driver block is shown only when the order has a car,
 * so a recycled row that held a car order gets it hidden again.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Context;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.beltevan.yitongzhuanche_customer.models.Order;

import java.util.List;

public class MyOrdersAdapter extends QuickAdapter<Order> {

    /**
     * Kept so convert can look up strings and colours.
     */
    private Context context;

    public MyOrdersAdapter(Context context, int layoutResId, List<Order> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Order item) {
        helper.setText(R.id.tv_line, item.line.toString());
        // Finished orders split on contentStatus: 2 gives the order_is_noevaluate text in
        // main_cyan_color, and any other value gives order_is_finished in text_label_color.
        if (item.control == Order.ORDER_STATUS_FINISH) {
            if(item.contentStatus == 2) {
                helper.setText(R.id.tv_order_status, context.getResources().getString(R.string.order_is_noevaluate));
                ((TextView) helper.getView(R.id.tv_order_status)).setTextColor(context.getResources().getColor(R.color.main_cyan_color));
            } else {
                helper.setText(R.id.tv_order_status, context.getResources().getString(R.string.order_is_finished));
                ((TextView) helper.getView(R.id.tv_order_status)).setTextColor(context.getResources().getColor(R.color.text_label_color));
            }
        } else {
            // An unfinished order shows as not paid only when payStatus is 2 and payType is not 2.
            // For example, payStatus 2 with payType 2 still shows underway. Both cases share the
            // cyan colour set below.
            if(item.payStatus == 2 && item.payType != 2) {
                helper.setText(R.id.tv_order_status, context.getResources().getString(R.string.order_is_nopay));
            } else {
                helper.setText(R.id.tv_order_status, context.getResources().getString(R.string.order_is_underway));
            }
            helper.setTextColor(R.id.tv_order_status, context.getResources().getColor(R.color.main_cyan_color));
        }
        helper.setText(R.id.tv_conpous_use, item.getCouponsTotalPriceString());
        helper.setText(R.id.tv_actually_paid, item.getActuallPayString());
        helper.setText(R.id.tv_create_time, item.getCreateTime());
        // Both branches set visibility because a recycled row keeps whatever state the previous
        // item left in it.
        if (item.car != null) {
            helper.setVisible(R.id.ll_driver_info, true);
            helper.setText(R.id.tv_dirver_name, item.car.driverName);
            helper.setText(R.id.tv_car_detail, item.car.getFeature());
            helper.setText(R.id.tv_car_licence, item.car.number);
            // The appraise star rating is set only on rows that have a car.
            helper.setRating(R.id.rb_star_score, item.appraise);
        } else {
            helper.setVisible(R.id.ll_driver_info, false);
        }
    }
}
