/*
 * Lists coupons page by page in a pull-to-refresh list and lets the user share an invitation. With
 * a "price" extra the screen is in select mode: it asks for coupons usable for that amount (type
 * 2), and tapping a row returns that coupon. Without the extra it lists all coupons (type 1). The
 * share button opens a share dialog whose callbacks post codes to a Handler; a completed share
 * sends a type 3 request. start holds the page number shared by the refresh listener, onSuccess
 * and onFail.
 */
package com.beltevan.yitongzhuanche_customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.alibaba.fastjson.JSON;
import com.base.library.util.ToastUtil;
import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.adapter.CommonAdapter;
import com.beltevan.yitongzhuanche_customer.adapter.ViewHolder;
import com.beltevan.yitongzhuanche_customer.http.HttpService;
import com.beltevan.yitongzhuanche_customer.http.IHttpCallSuccessed;
import com.beltevan.yitongzhuanche_customer.pojo.YHQ;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.PathConfig;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshBase;
import com.beltevan.yitongzhuanche_customer.common.view.pullrefesh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class YHQActivity extends YtBaseActivity implements IHttpCallSuccessed,View.OnClickListener,PlatformActionListener{

	private PullToRefreshListView mLView;
	private CommonAdapter<YHQ> adapter;
	/**
	 * The adapter's backing list; rows change only through clear or addAll here, followed by
	 * notifyDataSetChanged.
	 */
	private List<YHQ> yhqlist = new ArrayList<YHQ>();
	/**
	 * Page number, starting at 1. Pull-down resets it to 1; pull-up increments it before
	 * requesting, and a failed pull-up takes it back.
	 */
	private int start = 1;
	
	/**
	 * Set from the "price" extra; decides the title and which list request is sent.
	 */
	private boolean isselect = false;
	private double money = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_orders);
		initBackBtn();
		setRightText(R.string.share);
		if(getIntent().hasExtra("price")){
			isselect = true;
			money = getIntent().getDoubleExtra("price", 0D);
		}
		if(isselect){
			setTitle(R.string.yhq_select);
		}else
		{
		setTitle(R.string.yhq_my);
		}
		findView();
		// Starts a refresh so the first page loads through the refresh listener set in findView.
		mLView.autoRefresh();
		
	}
	
	private void findView()
	{
		mLView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		
		 adapter = new CommonAdapter<YHQ>(this, yhqlist, R.layout.item_yhq) {
				
				@Override
				public void convert(ViewHolder helper, YHQ item) {
					
					LinearLayout ll_status = helper.getView(R.id.ll_yhq_status); 
					TextView yhq_money = helper.getView(R.id.tv_yhq_money); //金额
					TextView yhq_tile = helper.getView(R.id.tv_yhq_title); //名称
					TextView yhq_content = helper.getView(R.id.tv_yhq_content); //描述
					TextView yhq_time = helper.getView(R.id.tv_yhq_time);  //过期时间
					ImageView iv_mark = helper.getView(R.id.iv_yhq_mark);  //是否已过期
					
					String money = item.getCoupon_worth();
					// The worth is cut at the decimal point, not rounded, so "20.50" shows as
					// "20".
					if(money.contains(".")){
						yhq_money.setText(money.substring(0, money.indexOf(".")));
					}else {
						yhq_money.setText(money);
					}
					
					yhq_tile.setText(item.getCoupon_type());
					// 1000L keeps the product in long; an int seconds value such as 1700000000
					// times an int 1000 would overflow.
					String end_time = ToolUtils.formateDate(new Date(item.getCoupon_expired()*1000L), "yyyy-MM-dd");
					yhq_time.setText(String.format(getString(R.string.yhq_expired), end_time));
					String rules = String.format(getString(R.string.yhq_rules), item.getCoupon_use_worth());
					yhq_content.setText(rules);
					// Status "2" gets the second background and shows the mark. Any other or null
					// status gets the first background with the mark hidden.
					if(item.getCoupon_status()!=null&&item.getCoupon_status().equals("2"))
					{
						ll_status.setBackgroundResource(R.drawable.yhq_bg2);
						iv_mark.setVisibility(View.VISIBLE);
					}else
					{
						ll_status.setBackgroundResource(R.drawable.yhq_bg1);
						iv_mark.setVisibility(View.GONE);
					}
				}
		  };
	   mLView.setAdapter(adapter);
	   mLView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	   {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			// List positions run one ahead of the adapter's, so position 1 is the first coupon.
			intent.putExtra("yhq", adapter.getItem(position-1));
			// Result code 96 returns the tapped coupon under "yhq"; this happens in both modes.
			setResult(96, intent);
			finish();
		}
		   
	   });
	   

	   mLView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				start = 1;
				if(isselect){
					HttpService.get().yhqList_enable(start,money, YHQActivity.this, 2);
				}else{
					HttpService.get().yhqList(start, YHQActivity.this, 1);
					}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number rises before the request; onFail lowers it again if the request
				// fails.
				start += 1;
				if(isselect){
					HttpService.get().yhqList_enable(start,money, YHQActivity.this, 2);
				}else
				{
				HttpService.get().yhqList(start, YHQActivity.this, 1);
				}
			}
		});
	   
	   findViewById(R.id.btn_right).setOnClickListener(this);
	   ShareSDK.initSDK(this);
		
	}
	
	
	
	@Override
	public void onSuccess(String data,int type) {
		System.out.println(data);
		// Ends the refresh indicator for every type, including the type 3 share request.
		mLView.onRefreshComplete();
		switch (type) {
		case 1:
		case 2:
			List<YHQ> getlist = JSON.parseArray(data,YHQ.class);
			if (getlist != null) {
				// An empty first page shows "no data" and an empty later page shows "no more
				// data"; either way the list is left as it was.
				if (start == 1 && getlist.size() == 0) {
					ToastUtil.showShortToast(this, getString(R.string.no_data));
				} else if (start != 1 && getlist.size() == 0) {
					ToastUtil.showShortToast(this, getString(R.string.no_more_data));
				}else{
					// Page 1 replaces the list and later pages are appended, so pages 1 and 2 of
					// ten rows each give twenty rows.
					if(start == 1){
						yhqlist.clear();
					}
					yhqlist.addAll(getlist);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:
			// Type 3 is the share request started by the handler; its reply only ends the dialog.
			stopDialog();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onFail() {
		// A failed pull-up page is asked for again at the next pull-up.
		if (mLView.isRefreshing() && start > 1) {
			start -= 1;
		}
		mLView.onRefreshComplete();
		stopDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			showShare(this,null,true);
			break;

		default:
			break;
		}
	}
	
	public void showShare(Context context, String platformToShare, boolean showContentEdit) {
		OnekeyShare oks = new OnekeyShare();
		// The share is silent, with no content editor, when showContentEdit is false.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle("易通专车"); // 即邮件、信息、单聊、Linked-In的标题
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		oks.setTitleUrl(PathConfig.SHARE_YHQ_CONTENT);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("绿色出行 品质服务 让我们一起进入美好的旅程吧,我的邀请码:"+LocalParameter.getInstance().
				getUserInfo().getUid());
		// 网络图片的url:所有平台
		oks.setImageUrl("http://share.example/Public/admin/images/api-logo.png");
		// url:微信、微博、拍拍、豆瓣、人人、QQ和QQ空间使用
		oks.setUrl(PathConfig.SHARE_YHQ_CONTENT);
		// comment:我对这条分享的评论，仅在人人和QQ空间使用
		oks.setComment("分享");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("易通专车");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(PathConfig.SHARE_YHQ_CONTENT);

		// venueName是分享社区名称，仅在Foursquare使用
		oks.setVenueName("易通专车");
		// venueDescription是分享社区描述，仅在Foursquare使用
		oks.setVenueDescription("绿色出行 品质服务 让我们一起进入美好的旅程吧");

		oks.setShareFromQQAuthSupport(false);

		// 分享结果通过本类的PlatformActionListener回调
		oks.setCallback(this);
		oks.show(context);
	}

	@Override
	public void onCancel(Platform platform, int action) {
        System.out.println("分享取消");
        // Share callbacks pass their outcome to the handler as 1 for complete, 2 for cancel and 3
        // for error.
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
     * 主线程中处理分享返回的数据以及判断
     * */
    private Handler handler = new Handler(){
    	// Runs the share outcome on the main thread, where the toasts, the dialog and the network
    	// call are started.
    	public void handleMessage(Message msg){
    		switch (msg.what) {
			case 1:
				// The dialog shown here is dismissed by onSuccess case 3 or by onFail.
				showDialog();
				HttpService.get().shareYHQ(YHQActivity.this, 3);
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "分享错误", Toast.LENGTH_SHORT).show();
			break;
			default:
				break;
			}
    	};
    };
	
}
