/*
 * Fills one coupon row: name, value with its unit, expiry text, an explanation chosen by tax type
 * or use type, and an optional route line. Rows are recycled, so every field is set on every call.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Context;
import android.view.View;

import com.beltevan.yitongzhuanche_customer.R;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.beltevan.yitongzhuanche_customer.models.Coupons;

import java.util.List;

public class MyCouponsAdapter extends QuickAdapter<Coupons> {

    private Context context;

    public MyCouponsAdapter(Context context, int layoutResId, List<Coupons> items) {
        super(context, layoutResId, items);
        this.context = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Coupons item) {
        helper.setText(R.id.tv_coupons_name, item.name);
        // Shown as-is for amounts; the block below overwrites it for discounts.
        helper.setText(R.id.tv_price, Double.toString(item.worth));
        helper.setText(R.id.tv_expire_time,
                String.format(context.getResources().getString(R.string.coupon_expire_format), item.getExpireTime()));

        // Reset to 元 on every bind because a recycled row may still show 折. A worth below 1 is
        // treated as a discount ratio. For example, 0.85 becomes Math.round(850) / 100.0 = 8.5 and
        // is shown with 折.
        helper.setText(R.id.tv_yuan, "元");
        if (item.worth < 1) {
            helper.setText(R.id.tv_yuan, "折");
            helper.setText(R.id.tv_price, Double.toString(Math.round(item.worth * 1000) / 100.0));
        }

        String explain = "";

        // A tax type matching none of the three constants leaves the explanation empty.
        if (item.taxType == Coupons.TAX_TYPE_NONE) {
            explain = context.getResources().getString(R.string.tax_none_explain);
        } else if (item.taxType == Coupons.TAX_TYPE_CHARTERED) {
            explain = context.getResources().getString(R.string.tax_chartered_explain);
        } else if (item.taxType == Coupons.TAX_TYPE_POOL) {
            explain = context.getResources().getString(R.string.tax_pool_explain);
        }

        // A COOP use type replaces whatever tax explanation was chosen above.
        if (item.useType == Coupons.COUPON_TYPE_COOP) {
            explain = context.getResources().getString(R.string.tax_coupon_type_coop);
        }

        helper.setText(R.id.tv_explain, explain);

        // lineID "0" means the coupon has no route. INVISIBLE keeps the row's layout space;
        // otherwise the text reads from<-->to.
        if (item.lineID.equals("0")) {
            helper.getView(R.id.tv_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_line).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_line, String.format("%s<-->%s", item.line.fromAddress, item.line.toAddress));
        }
    }

}
