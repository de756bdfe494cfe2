/*
 * Shows one order's driver, car, price and rating, loaded by request type 1 for the orderId extra,
 * and lets the user rate the trip or open the help screen. The parsed order is kept in objOrder,
 * which the click handler, the rating dialog and initInfo all read. A rating is sent as request
 * type 2; on success the star bar replaces the rate button and result code 99 is set.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.library.iosdialog.AlertViewDialog;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class OrderDetailActivity extends YtBaseActivity implements View.OnClickListener, IHttpCallSuccessed{

	private TextView mTvNameCar, mTvCarInfo, mTvPrice;
	private ImageView mIvPhoto;
	private RatingBar mRatingBar;
	private Button mBtnNeedHelp, mBtnComments;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_order_detail);
		initBackBtn();
		setTitle(R.string.order_detail);
		
		// orderId is used only to fetch the order; the rating request later takes order_id from
		// the loaded order instead.
		orderId = getIntent().getStringExtra("orderId");
		
		findView();
		showDialog();
		HttpService.get().orderDetail(orderId, this, 1);
	}

	private void findView() {
		mBtnNeedHelp = (Button) findViewById(R.id.btn_need_help);
		mBtnComments = (Button) findViewById(R.id.btn_comments);
		mTvNameCar = (TextView) findViewById(R.id.tv_name_and_card);
		mTvCarInfo = (TextView) findViewById(R.id.tv_car_info);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		
		mBtnComments.setOnClickListener(this);
		mBtnNeedHelp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// objOrder is filled only by the type 1 response; until it has loaded (or after it failed)
		// there is no order to rate or ask help for.
		if (objOrder == null)
			return;
		switch (v.getId()) {
		case R.id.btn_comments:
			showCommentsDialog();
			break;
		case R.id.btn_need_help:
			Intent i = new Intent(this, OrderHelpActivity.class);
			// The help screen receives the whole order as JSON text under "objorder".
			i.putExtra("objorder", objOrder.toJSONString());
			startActivity(i);
			break;
		}
	}

	private JSONObject objOrder;
	private void showCommentsDialog(){
		View vComment = View.inflate(this, R.layout.item_comment_view, null);
		final RatingBar  mRbComment = (RatingBar) vComment.findViewById(R.id.ratingbar);
		
		final AlertViewDialog dialog = new AlertViewDialog(this).builder()
				.setView(vComment).setNegativeButton(getString(R.string.cancle), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stars are cast to int, so a half star is dropped and 3.5 becomes 3; a rating
				// of 0 only shows a tip and nothing is sent.
				int rating = (int) mRbComment.getRating();
				if(rating == 0){
					ToastUtil.showShortToast(OrderDetailActivity.this, getString(R.string.tip_input_rate));
				}else {
					dialog.dismiss();
					// The screen's star bar is set before the request, but it becomes visible only
					// when the type 2 response succeeds.
					mRatingBar.setRating(rating);
					showDialog();
					HttpService.get().addComment(rating, objOrder.getString("order_id"), OrderDetailActivity.this, 2);
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void onSuccess(String data, int type) {
		stopDialog();
		switch (type) {
		case 1:
			objOrder = JSON.parseObject(data);
			initInfo();
			break;
		case 2:
			// Sets result code 99 so the screen that opened this one can see that a rating was
			// added.
			setResult(99);
			mRatingBar.setVisibility(View.VISIBLE);
			mBtnComments.setVisibility(View.GONE);
			break;
		}
	}
	
	private void initInfo(){
		// Driver details sit in the nested sj_info object; the name with the plate, and the brand
		// with the color, are each joined by a full-width space.
		JSONObject objDriver = objOrder.getJSONObject("sj_info");
		 mTvNameCar.setText(objDriver.getString("real_name")+"　"+objDriver.getString("cart_num"));
		 mTvCarInfo.setText(objDriver.getString("car_brand")+"　"+objDriver.getString("car_color"));
		 mTvPrice.setText(objOrder.getString("s_pay_money"));
		 // An is_contents of 1 means the order is already rated, so the stored contents_level is
		 // shown and the rate button hidden; any other value offers the button instead.
		 if(objOrder.getIntValue("is_contents") == 1){
			 mRatingBar.setVisibility(View.VISIBLE);
			 mBtnComments.setVisibility(View.GONE);
			 int rating = objOrder.getIntValue("contents_level");
			 mRatingBar.setRating(rating);
		 }else {
			 mBtnComments.setVisibility(View.VISIBLE);
			 mRatingBar.setVisibility(View.GONE);
		 }
		 // The photo loads only when head_img is non-null and non-empty; a loaded bitmap is shown
		 // rounded, and a failed load falls back to the default photo.
		 if(objDriver.getString("head_img") !=null && !"".equals(objDriver.getString("head_img"))){
				BitmapUtils bitmapUtils = new BitmapUtils(this);
				bitmapUtils.display(mIvPhoto, objDriver.getString("head_img"), new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						mIvPhoto.setImageBitmap(ToolUtils.toRoundBitmap(bitmap));
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						mIvPhoto.setImageResource(R.drawable.icon_photo);
					}
				});
			}
	}

	@Override
	public void onFail() {
		// Only closes the progress dialog; the screen keeps its current content and no retry is
		// made.
		stopDialog();
	}

	
}
