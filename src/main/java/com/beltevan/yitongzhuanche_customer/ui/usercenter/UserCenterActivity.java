/*
 * Shows the signed-in user's avatar, name and credit, with entry rows to trips, coupons, messages,
 * help, about and profile editing, plus a logout button. Views are found once in onCreate, while
 * initData runs on every onResume, so edits made on the profile screen and the unread-message
 * count are picked up on each return. User data comes from the user stored in AppParameters, and
 * the unread count comes from getUnreadMsgNum. Logout asks for confirmation, calls the logout API,
 * clears the stored user, finishes the activities held by ActivityStack and opens the login
 * screen.
 */
package com.beltevan.yitongzhuanche_customer.ui.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.AlertDialog;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.ui.ActivityStack;
import com.beltevan.yitongzhuanche_customer.ui.auth.LoginActivity;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class UserCenterActivity extends YTBaseActivity implements View.OnClickListener {

    private TopBarView topBarView;
    /**
     * Rows used as buttons; each one gets this as its click listener in initViews.
     */
    private LinearLayout messageCenterButton, discountCouponsButton, myTripsButton, helpButton, aboutButton, userDetailButton;
    private Button logoutButton;
    /**
     * newMessagesView is the unread-message marker that initData shows or hides.
     */
    private ImageView avatarView, newMessagesView, newCouponsView;
    private TextView nameTextView, creditTextView;
    private RatingBar creditBar;

    /**
     * Shared loader taken from AppContext in initData before updateUserInfo uses it; that call
     * order must be kept.
     */
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // Each case maps a view id wired in initViews, or the top bar's left button, to one
        // action; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_user_info:
                goUserDetail();
                break;
            case R.id.ll_my_trips: // 我的行程
                goMyTrips();
                break;
            case R.id.ll_discount_coupon: // 优惠券
                goDiscountCoupons();
                break;
            case R.id.ll_message_center: // 消息中心
                goMessageCenter();
                break;
            case R.id.ll_help: // 帮助
                goHelp();
                break;
            case R.id.ll_about: // 关于我们
                goAbout();
                break;
            case R.id.btn_logout:
                doLogout();
                break;
            case R.id.btn_left: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * initData runs here rather than in onCreate, so returning from the profile or message screens
     * refreshes the header and the marker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.tbv_heaer);
        // Only a back icon and the user_center title are given; this activity receives the left
        // button click.
        topBarView.setTopBarToStatus(R.drawable.icon_back, -1,
                getResources().getString(R.string.user_center), this);
        userDetailButton = ((LinearLayout) findViewById(R.id.ll_user_info));
        userDetailButton.setOnClickListener(this);
        myTripsButton = (LinearLayout) findViewById(R.id.ll_my_trips);
        myTripsButton.setOnClickListener(this);
        discountCouponsButton = (LinearLayout) findViewById(R.id.ll_discount_coupon);
        discountCouponsButton.setOnClickListener(this);
        messageCenterButton = (LinearLayout) findViewById(R.id.ll_message_center);
        messageCenterButton.setOnClickListener(this);
        helpButton = (LinearLayout) findViewById(R.id.ll_help);
        helpButton.setOnClickListener(this);
        aboutButton = (LinearLayout) findViewById(R.id.ll_about);
        aboutButton.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        newCouponsView = (ImageView) findViewById(R.id.iv_new_coupons);
        newMessagesView = (ImageView) findViewById(R.id.iv_new_message);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        creditTextView = (TextView) findViewById(R.id.tv_credit);
        creditBar = (RatingBar) findViewById(R.id.rb_credit);
    }

    /**
     * The stored user is shown at once, then the unread count is fetched asynchronously, so the
     * marker keeps its previous visibility until the reply arrives.
     */
    private void initData() {
        bitmapUtils = AppContext.getInstance().getBitmapUtils();
        User user = AppParameters.getInstance().getUserInfo();
        updateUserInfo(user);

        APIService.getInstance().getUnreadMsgNum(new OnAPICallListener() {
            @Override
            public void onSuccess(String data) {
                // The reply must be a JSON object with an integer count. The view change is posted
                // with runOnUiThread so it runs on the UI thread whichever thread delivers the
                // callback.
                final int num = JSON.parseObject(data).getInteger("count");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any positive count, such as 3, shows the marker; zero hides it.
                        if (num > 0) {
                            newMessagesView.setVisibility(View.VISIBLE);
                        } else {
                            newMessagesView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFail(String info) {
                // On failure only the message is shown and the marker stays as it was.
                ToastUtils.showMessage(info);
            }
        });
    }

    /**
     * Reads the avatar, name and credit from user, so user must not be null. Credit drives both
     * the stars and the text; for example, 4.5 becomes rating 4.5 and the text 4.5.
     */
    private void updateUserInfo(User user) {
        bitmapUtils.display(avatarView,
                AppParameters.getAbsoluteUri(user.avatar),
                new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view,
                                                String s, final Bitmap bitmap,
                                                BitmapDisplayConfig bitmapDisplayConfig,
                                                BitmapLoadFrom bitmapLoadFrom) {
                        // The loaded bitmap is cropped round with convertRoundBitmap and set on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avatarView
                                        .setImageBitmap(ImageUtils
                                                .convertRoundBitmap(bitmap));
                            }
                        });
                    }

                    // Nothing is set here when the load fails.
                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                    }
                });
        nameTextView.setText(user.name);
        creditBar.setRating(user.credit);
        creditTextView.setText(Float.toString(user.credit));
    }

    /**
     * Each go method below starts one screen without finishing this one, so Back returns here and
     * onResume reloads the data.
     */
    private void goUserDetail() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        startActivity(intent);
    }

    private void goMyTrips() {
        Intent intent = new Intent(this, MyOrdersActivity.class);
        startActivity(intent);
    }

    private void goDiscountCoupons() {
        Intent intent = new Intent(this, MyCouponsActivity.class);
        startActivity(intent);
    }

    private void goMessageCenter() {
        Intent intent = new Intent(this, MsgCenterActivity.class);
        startActivity(intent);
    }

    private void goHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    private void goAbout() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    /**
     * Nothing is sent until the user confirms; cancel does nothing here.
     */
    private void doLogout() {
        new AlertDialog(this, "确定退出当前用户?", "确定", "取消",
                new AlertDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        showProgressDialog(getString(R.string.wating));
                        APIService.getInstance().logout(new OnAPICallListener() {
                            @Override
                            public void onSuccess(String data) {
                                stopProgressDialog();
                                // The stored user is removed first, then the activities tracked by
                                // ActivityStack are finished and the login screen is started from
                                // this one.
                                AppParameters.getInstance().delUserInfo();
                                ActivityStack.getInstance().finishAllActivity();
                                Intent intent = new Intent(UserCenterActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(String info) {
                                // On failure the user stays logged in and remains on this screen.
                                ToastUtils.showMessage(info);
                                stopProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                }).show();
    }
}
