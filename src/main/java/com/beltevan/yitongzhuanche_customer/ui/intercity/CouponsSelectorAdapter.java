/*
 * Draws each Coupons into an item_coupons row through QuickAdapter.convert. Each row shows the
 * coupon's name, formatted expiry, value with its unit, an explanation text and the optional
 * route. The gray or cyan styling and the check mark follow the isActivate and isChoosed flags
 * that CouponsSelectorActivity flips before calling notifyDataSetChanged.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Context;
import android.view.View;

import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.beltevan.yitongzhuanche_customer.models.Coupons;

import java.util.List;

/**
 * <h1>优惠券的Adapter</h1>
 */
public class CouponsSelectorAdapter extends QuickAdapter<Coupons> {

    private Context context;

    public CouponsSelectorAdapter(Context context, int layoutResId, List<Coupons> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Coupons item) {
        helper.setText(R.id.tv_coupons_name, item.name);
        helper.setText(R.id.tv_expire_time, String.format(context.getResources().getString(R.string.coupon_expire_format), item.getExpireTime()));

        // Values of 1 or more show as an amount in 元. Values below 1 show as a 折 discount: for
        // worth 0.85, Math.round(850) / 100.0 gives 8.5, so the row reads "8.5 折".
        helper.setText(R.id.tv_price, Double.toString(item.worth));
        helper.setText(R.id.tv_yuan, "元");
        if(item.worth < 1) {
            helper.setText(R.id.tv_yuan, "折");
            helper.setText(R.id.tv_price, Double.toString(Math.round(item.worth * 1000) / 100.0));
        }

        // explain stays empty when taxType matches none of the three constants.
        String explain = "";
        if(item.taxType == Coupons.TAX_TYPE_NONE) {
            explain = context.getResources().getString(R.string.tax_none_explain);
        } else if(item.taxType == Coupons.TAX_TYPE_CHARTERED){
            explain = context.getResources().getString(R.string.tax_chartered_explain);
        } else if(item.taxType == Coupons.TAX_TYPE_POOL){
            explain = context.getResources().getString(R.string.tax_pool_explain);
        }
        // A COOP useType replaces whatever tax explanation was picked above.
        if(item.useType == Coupons.COUPON_TYPE_COOP) {
            explain = context.getResources().getString(R.string.tax_coupon_type_coop);
        }
        helper.setText(R.id.tv_explain, explain);

        // A lineID of "0" hides the route. INVISIBLE keeps the row height the same as rows that
        // show a route.
        if (item.lineID.equals("0")) {
            helper.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_line, String.format("%s<-->%s", item.line.fromAddress, item.line.toAddress));
        }

        // Both branches set every color, because rows are recycled and would otherwise keep the
        // styling of the coupon they showed before.
        if(item.isActivate == false) {
            helper.setBackgroundRes(R.id.ll_head, R.color.gray);
            helper.setTextColorRes(R.id.tv_price, R.color.gray);
            helper.setTextColorRes(R.id.tv_yuan, R.color.gray);
        } else {
            helper.setBackgroundRes(R.id.ll_head, R.color.main_cyan_color);
            helper.setTextColorRes(R.id.tv_price, R.color.main_cyan_color);
            helper.setTextColorRes(R.id.tv_yuan, R.color.main_cyan_color);
        }

        if(item.isChoosed) {
            helper.setVisible(R.id.iv_choosed_mark, true);
        } else {
            helper.setVisible(R.id.iv_choosed_mark, false);
        }
    }
}
