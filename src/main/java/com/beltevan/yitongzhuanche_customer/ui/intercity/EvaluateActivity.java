/*
 * Rating screen for an order passed in as the "current_order" extra. The header shows the driver's
 * rounded avatar, name, credit stars, car feature and plate. Submitting reads the star rating and
 * seven radio groups, maps each group to 0, 1 or 2, and sends the star rating together with a
 * comma-joined string through APIService.commentOrder while a progress dialog is shown. Success
 * closes the screen, while failure shows a toast and keeps it open for another try. The top bar's
 * right text opens ShareActivity and the call icon opens CallingActivity.
 */
package com.beltevan.yitongzhuanche_customer.ui.intercity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.Order;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.beltevan.yitongzhuanche_customer.ui.common.ShareActivity;
import com.beltevan.yitongzhuanche_customer.ui.other.CallingActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * <h1>评价的Activity</h1>
 */
public class EvaluateActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    private ImageView avatarView;
    private TextView driverNamelView;
    private RatingBar driverCreidtBar;
    private TextView carLabelView;
    private TextView carLienceView;
    private ImageView callImageView;
    private RatingBar ratingBar;
    /**
     * Seven answer groups whose order, 1 to 7, fixes the position of each answer in the detail
     * string built by submit.
     */
    private RadioGroup radioGroup01;
    private RadioGroup radioGroup02;
    private RadioGroup radioGroup03;
    private RadioGroup radioGroup04;
    private RadioGroup radioGroup05;
    private RadioGroup radioGroup06;
    private RadioGroup radioGroup07;
    private Button submitButton;

    /**
     * Stays null when the extra is missing, and submit checks for that before sending anything.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initViews();
        // initViews must run first, because initData writes into the views it looks up.
        initData();
    }

    /**
     * btn_left and text_right arrive through the listener handed to topBarView, and iv_call and
     * btn_submit through the listeners set in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_call:
                callService();
                break;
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

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_header);
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null,
                getResources().getString(R.string.share), getResources().getString(R.string.evaluation), this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        driverNamelView = (TextView) findViewById(R.id.tv_driver_name);
        driverCreidtBar = (RatingBar) findViewById(R.id.rb_star_score);
        carLabelView = (TextView) findViewById(R.id.tv_car_label);
        carLienceView = (TextView) findViewById(R.id.tv_car_licence);
        callImageView = (ImageView) findViewById(R.id.iv_call);
        callImageView.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rb_set_star_score);
        radioGroup01 = (RadioGroup) findViewById(R.id.rg_evaluation_group_1);
        radioGroup02 = (RadioGroup) findViewById(R.id.rg_evaluation_group_2);
        radioGroup03 = (RadioGroup) findViewById(R.id.rg_evaluation_group_3);
        radioGroup04 = (RadioGroup) findViewById(R.id.rg_evaluation_group_4);
        radioGroup05 = (RadioGroup) findViewById(R.id.rg_evaluation_group_5);
        radioGroup06 = (RadioGroup) findViewById(R.id.rg_evaluation_group_6);
        radioGroup07 = (RadioGroup) findViewById(R.id.rg_evaluation_group_7);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    private void initData() {
        order = (Order) getIntent().getExtras().getSerializable("current_order");
        // A missing order only produces a toast: the screen stays open with an empty header.
        if (order == null) {
            ToastUtils.showMessage("订单信息为空!");
        } else {
            BitmapUtils bitmapUtils = AppContext.getInstance().getBitmapUtils();
            String avatarUrl = AppParameters.getAbsoluteUri(order.car.driverAvatar);
            bitmapUtils.display(avatarView, AppParameters.getAbsoluteUri(avatarUrl), new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, String uri, final Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // The downloaded bitmap is made round before it is shown, and the change is
                    // posted to the UI thread.
                    EvaluateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avatarView.setImageBitmap(ImageUtils.convertRoundBitmap(bitmap));
                        }
                    });

                }

                // If loading fails, nothing is done and the avatar view keeps whatever the layout
                // gives it.
                @Override
                public void onLoadFailed(View view, String s, Drawable drawable) {

                }
            });
            driverNamelView.setText(order.car.driverName);
            driverCreidtBar.setRating(order.car.driverCredit);
            carLabelView.setText(order.car.getFeature());
            carLienceView.setText(order.car.number);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Repeats the null check from initData, because submit can still be clicked when no order
        // was passed in.
        if (order == null) {
            ToastUtils.showMessage("未绑定订单信息!");
        } else {
            // The RatingBar value is sent unchanged as a float, so half stars pass through if the
            // bar allows them.
            float level = ratingBar.getRating();
            // The first button of a group maps to 1 and the second to 2. An unchecked group
            // reports -1, which matches neither id, so its answer is 0. The six groups below
            // follow the same rule.
            int comment_01 = 0;
            if (radioGroup01.getCheckedRadioButtonId() == R.id.rb_evaluation_item_11) {
                comment_01 = 1;
            } else if (radioGroup01.getCheckedRadioButtonId() == R.id.rb_evaluation_item_12) {
                comment_01 = 2;
            }
            int comment_02 = 0;
            if (radioGroup02.getCheckedRadioButtonId() == R.id.rb_evaluation_item_21) {
                comment_02 = 1;
            } else if (radioGroup02.getCheckedRadioButtonId() == R.id.rb_evaluation_item_22) {
                comment_02 = 2;
            }
            int comment_03 = 0;
            if (radioGroup03.getCheckedRadioButtonId() == R.id.rb_evaluation_item_31) {
                comment_03 = 1;
            } else if (radioGroup03.getCheckedRadioButtonId() == R.id.rb_evaluation_item_32) {
                comment_03 = 2;
            }
            int comment_04 = 0;
            if (radioGroup04.getCheckedRadioButtonId() == R.id.rb_evaluation_item_41) {
                comment_04 = 1;
            } else if (radioGroup04.getCheckedRadioButtonId() == R.id.rb_evaluation_item_42) {
                comment_04 = 2;
            }
            int comment_05 = 0;
            if (radioGroup05.getCheckedRadioButtonId() == R.id.rb_evaluation_item_51) {
                comment_05 = 1;
            } else if (radioGroup05.getCheckedRadioButtonId() == R.id.rb_evaluation_item_52) {
                comment_05 = 2;
            }
            int comment_06 = 0;
            if (radioGroup06.getCheckedRadioButtonId() == R.id.rb_evaluation_item_61) {
                comment_06 = 1;
            } else if (radioGroup06.getCheckedRadioButtonId() == R.id.rb_evaluation_item_62) {
                comment_06 = 2;
            }
            int comment_07 = 0;
            if (radioGroup07.getCheckedRadioButtonId() == R.id.rb_evaluation_item_71) {
                comment_07 = 1;
            } else if (radioGroup07.getCheckedRadioButtonId() == R.id.rb_evaluation_item_72) {
                comment_07 = 2;
            }

            // For example, group 1 on its first button, group 2 on its second and the rest
            // unchecked gives "1,2,0,0,0,0,0".
            String detail = String.format("%d,%d,%d,%d,%d,%d,%d", comment_01, comment_02,
                    comment_03, comment_04, comment_05, comment_06, comment_07);
            // The dialog is shown before the request and dismissed in both callbacks, so it never
            // outlives the call.
            showProgressDialog(getString(R.string.wating));
            APIService.getInstance().commentOrder(order.id, level, detail, new OnAPICallListener() {
                @Override
                public void onSuccess(String s) {
                    stopProgressDialog();
                    // Closes on success without setting a result for the caller.
                    finish();
                }

                @Override
                public void onFail(String s) {
                    // On failure, the toast shows the server message and the screen stays open, so
                    // the user can submit again with the same answers.
                    ToastUtils.showMessage(s);
                    stopProgressDialog();
                }
            });
        }
    }

    /**
     * 转到拨号页面
     */
    private void callService() {
        // Opens the calling screen without passing any order or driver data.
        Intent intent = new Intent(this, CallingActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到Share页面
     */
    private void goSharePage() {
        // Opens the share screen without passing any extras.
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }
}
