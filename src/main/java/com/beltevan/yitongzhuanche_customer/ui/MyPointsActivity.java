/*
 * Shows the user's saved point balance with rows for the points that sharing and paying earn, and
 * lets the user share an invitation to earn more. Loading is a chain: the type 1 response adds the
 * share-points row and then requests type 2, which adds the payment-points row; a failed type 1
 * request stops the chain. Sharing opens a share dialog whose callbacks post codes to a handler. A
 * completed share sends request type 3, whose reward is added to the locally saved balance and
 * shown.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.util.ToastUtil;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;

import java.util.HashMap;

public class MyPointsActivity extends YtBaseActivity implements
		IHttpCallSuccessed, View.OnClickListener, PlatformActionListener {

	private LinearLayout mLyoutPoints;
	private TextView mTvPoint;
	private Button mBtnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ponits);

		initBackBtn();
		setTitle(R.string.my_points);
		setRightText(R.string.share);

		findView();
		// The share SDK is initialised here, before the share button can open the dialog in
		// showShare.
		ShareSDK.initSDK(this);
		
		showDialog();
		HttpService.get().commonPonts(this, 1);
	}

	private void findView() {
		mTvPoint = (TextView) findViewById(R.id.tv_point);
		mLyoutPoints = (LinearLayout) findViewById(R.id.ll_ponits);
		mBtnShare = (Button) findViewById(R.id.btn_right);
		mTvPoint.setText(LocalParameter.getInstance().getUserInfo()
				.getUser_integral());
		mBtnShare.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String data, int type) {
		stopDialog();
		switch (type) {
		case 1:
			JSONObject obj = JSON.parseObject(data);
			if (obj != null) {
				View v = View.inflate(this, R.layout.item_my_points, null);
				TextView mTvName = (TextView) v.findViewById(R.id.tv_name);
				TextView mTvValue = (TextView) v.findViewById(R.id.tv_value);
				mTvName.setText(getString(R.string.share_point));
				mTvValue.setText("+" + obj.getString("value"));
				mLyoutPoints.addView(v);
			}
			// Sent whether or not the first response parsed, so the payment row is still requested
			// when the share row is missing.
			HttpService.get().sfPonts(this, 2);
			break;
		case 2:
			JSONObject obj2 = JSON.parseObject(data);
			if (obj2 != null && obj2.containsKey("expend1")
					&& obj2.containsKey("expend2")) {
				View v = View.inflate(this, R.layout.item_my_points, null);
				TextView mTvName = (TextView) v.findViewById(R.id.tv_name);
				TextView mTvValue = (TextView) v.findViewById(R.id.tv_value);
				mTvName.setText(getString(R.string.pay_point));
				// The division binds before the string concatenation and is integer division; for
				// example, expend1 10 and expend2 3 show "+3".
				mTvValue.setText("+" + obj2.getIntValue("expend1")
						/ obj2.getIntValue("expend2"));
				mLyoutPoints.addView(v);
			}
			break;
		case 3:
			JSONObject objShare = JSON.parseObject(data);
			if(objShare.containsKey("is_get_jf") && objShare.getString("is_get_jf")!=null){
				// The reward is added to the saved balance, which is stored as a string: a balance
				// of "120" and a reward of 5 are saved and shown as "125".
				int jf = objShare.getIntValue("is_get_jf");
				ToastUtil.showShortToast(this, "分享成功,你通过分享获取"+jf+"积分");
				UserInfo ui = LocalParameter.getInstance().getUserInfo();
				ui.setUser_integral(String.valueOf(Integer.parseInt(ui.getUser_integral())+jf));
				LocalParameter.getInstance().saveUserInfo(ui);
				mTvPoint.setText(LocalParameter.getInstance().getUserInfo().getUser_integral());
			}
			break;
		}
	}

	@Override
	public void onFail() {
		stopDialog();
	}

	public void showShare(Context context, String platformToShare,
			boolean showContentEdit) {
		OnekeyShare oks = new OnekeyShare();
		// With showContentEdit false the share is sent without the editing dialog; a null platform
		// leaves the choice of platform to the user.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode(); // 对话框模式,显示背景色

		oks.disableSSOWhenAuthorize();
		oks.setTitle("畅达用车");
		oks.setTitleUrl("http://www.ridehail.example");
		oks.setText("绿色出行 品质服务 让我们一起进入美好的旅程吧,我的邀请码:"
				+ LocalParameter.getInstance().getUserInfo().getUid());
		oks.setImageUrl("http://img.ridehail.example/Public/admin/images/api-logo.png");
		oks.setUrl("http://www.ridehail.example");
		oks.setComment("分享");
		oks.setSite("畅达用车");
		oks.setSiteUrl("http://www.ridehail.example");
		oks.setVenueName("畅达用车");
		oks.setVenueDescription("绿色出行 品质服务 让我们一起进入美好的旅程吧");
		oks.setShareFromQQAuthSupport(false);
		// Results come back through onComplete, onCancel and onError on this activity.
		oks.setCallback(this);
		oks.show(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			showShare(this, null, true);
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		System.out.println("分享取消");
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		System.out.println("分享成功");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		System.out.println("分享错误");
		handler.sendEmptyMessage(3);
	}

	/**
	 * The share callbacks only post codes 1 to 3 here, so the toasts and the reward request run on
	 * the thread that created the activity, whose message loop this handler uses.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				showDialog();
				// The reward request shows the progress dialog again, which is closed when the
				// type 3 response arrives or the request fails.
				HttpService.get().share(MyPointsActivity.this, 3);
				break;
			case 2: // 取消
				Toast.makeText(getApplicationContext(), "分享取消",
						Toast.LENGTH_SHORT).show();
				break;
			case 3: // 错误
				Toast.makeText(getApplicationContext(), "分享错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
