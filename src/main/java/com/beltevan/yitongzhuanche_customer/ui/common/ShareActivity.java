/*
 * Screen that shares a link to a WeChat chat, WeChat Moments, QQ or QZone. Once a share is
 * reported successful, it requests share coupons from APIService and closes. The content comes
 * from a serialized ShareContent extra, or from defaults built around the current user's uid. QQ
 * and QZone outcomes come back through onActivityResult into qqShareListener. WeChat outcomes
 * arrive as a broadcast on a custom action, caught by the receiver registered in onCreate and
 * unregistered in onDestroy. onCreate sets up views, SDK clients, the receiver and the content
 * before any click can use them.
 */
package com.beltevan.yitongzhuanche_customer.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.R;
import com.beltevan.yitongzhuanche_customer.common.utils.ImageUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.SystemUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.ToastUtils;
import com.beltevan.yitongzhuanche_customer.common.view.TopBarView;
import com.beltevan.yitongzhuanche_customer.core.APIService;
import com.beltevan.yitongzhuanche_customer.core.OnAPICallListener;
import com.beltevan.yitongzhuanche_customer.core.PathConfig;
import com.beltevan.yitongzhuanche_customer.third.sharesdk.ShareContent;
import com.beltevan.yitongzhuanche_customer.ui.base.YTBaseActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareActivity extends YTBaseActivity implements View.OnClickListener{

	private TopBarView topBarView;
	private LinearLayout weChatShareBtn;
    private LinearLayout qqShareBtn;
    private LinearLayout qZoneShareBtn;
    private LinearLayout friendCircleShareBtn;
    private Button canncelButton;
    
    private ShareContent shareContent;

    private Tencent tencent; //QQ的实例
    /**
     * WeChat client, created and registered in initShareSDK; shareToWX sends every WeChat request
     * through it.
     */
    private IWXAPI api;
    /**
     * Must stay the same instance from registration in onCreate to unregisterReceiver in
     * onDestroy.
     */
    private BroadcastReceiver wxBroadcastReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();
        initShareSDK();
        // This is the class's own no-argument helper, which builds and registers the WeChat result
        // receiver.
        registerReceiver();
        genShareContent();
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            // The top bar's left button and the bottom cancel button both just close the screen.
            case R.id.btn_left:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.text_right: // 分享规则
            	goShareRulePage();
            	break;
            case R.id.btn_weixin: // 分享微信
                shareToWechat();
                break;
            case R.id.btn_friends: // 分享朋友圈
                shareToFriends();
                break;
            case R.id.btn_qq: // 分享QQ
                shareToQQ();
                break;
            case R.id.btn_qzone: // 分享QQ空间
                shareToQZone();
                break;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Matches the registration made in onCreate; without it the receiver would leak when the
        // activity is destroyed.
        unregisterReceiver(wxBroadcastReceiver);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // 10103: QQ分享, 10104: QQ空间分享
        if(requestCode == 10103 || requestCode == 10104){
            // Passes the returned data to the QQ SDK so it can call qqShareListener with the
            // outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }
    
    private void fetchCoupons(){
    	// Success and failure both finish, so after a successful share the screen always closes
    	// once the coupon call returns, whatever its result.
    	APIService.getInstance().shareCoupons(new OnAPICallListener(){
			
			@Override
			public void onSuccess(String data){
				finish();
			}
			
			@Override
			public void onFail(String info){
				finish();
			}
		});
    }
    
    /**
     * Used by shareToQQ, shareToQZone and onActivityResult, so both QQ targets report here; a
     * cancel does nothing and leaves the screen open.
     */
    IUiListener qqShareListener = new IUiListener(){
        @Override
        public void onCancel(){
        }

        @Override
        public void onComplete(Object response){
        	ToastUtils.showMessage("分享成功");
        	fetchCoupons();
        }

        @Override
        public void onError(UiError e){
        	ToastUtils.showMessage("分享失败");
        }
    };

    private void initViews(){
    	topBarView = (TopBarView) findViewById(R.id.tbv_header);
    	// Passes this activity as the top bar's listener, which is how btn_left and text_right
    	// reach onClick.
    	topBarView.setTopBarToStatus(R.drawable.icon_back, -1, null, getResources().getString(R.string.explain_share), 
    			getResources().getString(R.string.share), this);
        topBarView.setOnClickListener(this);
        
        weChatShareBtn = (LinearLayout) findViewById(R.id.btn_weixin);
        weChatShareBtn.setOnClickListener(this);

        qqShareBtn = (LinearLayout) findViewById(R.id.btn_qq);
        qqShareBtn.setOnClickListener(this);

        qZoneShareBtn = (LinearLayout) findViewById(R.id.btn_qzone);
        qZoneShareBtn.setOnClickListener(this);

        friendCircleShareBtn = (LinearLayout) findViewById(R.id.btn_friends);
        friendCircleShareBtn.setOnClickListener(this);

        canncelButton = (Button) findViewById(R.id.btn_cancel);
        canncelButton.setOnClickListener(this);
    }

    private void initShareSDK(){
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Registers the app with WeChat before any request is sent through api.
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    
    private void registerReceiver(){
    	wxBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent){
				// The action is checked again even though the filter lists only this one, so any
				// other action is ignored.
				if(intent.getAction().equals("com.yitongzhuanche.WECHAT_SHARE_RESPONSE_ACTION")){
					// A missing resp_code reads as -1 and falls into the failure branch.
					int respCode = intent.getIntExtra("resp_code", -1);
					switch(respCode){
						case 0: // 成功
							Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
							fetchCoupons();
							break;
						case -2: // 用户取消
							break;
						default:
							Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
							break;
					}
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yitongzhuanche.WECHAT_SHARE_RESPONSE_ACTION");
    	registerReceiver(wxBroadcastReceiver, filter);
	}
	
    /**
     * 分享微信
     */
    private void shareToWechat(){
        shareToWX(1);
    }

    /**
     * 分享朋友圈
     */
    private void shareToFriends(){
        shareToWX(0);
    }
    
    /**
     * 分享微信
     * @param flag 非0分享给好友, 0分享到朋友圈
     */
    private void shareToWX(int flag){
        // Without WeChat installed, only a toast is shown and nothing is sent.
        if(!isWechatInstalled()){
            ToastUtils.showMessage("请先安装微信");
        }else{
        	WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareContent.url;
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = shareContent.title;
            msg.description = shareContent.description;
            // The logo is scaled to a 120x120 thumbnail, and the full-size decode is recycled at
            // once because only the scaled copy is used.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            final int WX_THUMB_SIZE = 120;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
            thumb.recycle();
            msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true);  // 设置缩略图
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is "webpage" followed by the millisecond clock, so each request
            // gets its own tag.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Worked case: shareToWechat passes 1, which gives WXSceneSession; shareToFriends
            // passes 0, which gives WXSceneTimeline.
            req.scene = flag != 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        }
    }

    /**
     * 分享QQ
     */
    private void shareToQQ(){
        Bundle params = new Bundle();
        // These key names are the ones the QQ SDK reads for a link share: title, summary,
        // targetUrl and a remote image.
        params.putInt("req_type", 1);
        params.putString("title", shareContent.title);
        params.putString("summary", shareContent.description);
        params.putString("targetUrl", shareContent.url);
        params.putString("imageUrl", "http://8.pic.pc6.com/thumb/up/2016-3/2016329165530_80_80.png");
        params.putString("appName", "易通专车");
        params.putInt("cflag", 0);
        tencent.shareToQQ(this, params, qqShareListener);
    }

    /**
     * 分享QQ空间
     */
    private void shareToQZone(){
        Bundle params = new Bundle();
        // QZone takes imageUrl as a string list, unlike the single string in shareToQQ, and no
        // appName is sent.
        params.putInt("req_type", 1);
        params.putString("title", shareContent.title);
        params.putString("summary", shareContent.description);
        params.putString("targetUrl", shareContent.url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://8.pic.pc6.com/thumb/up/2016-3/2016329165530_80_80.png");
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, qqShareListener);
    }

    /**
     * 微信是否安装
     * @return true, false
     */
    private boolean isWechatInstalled(){
        return SystemUtils.isAPPInstalled(this, "com.tencent.mm");
    }
	
    /**
     *分享规则
     */
    private void goShareRulePage(){
    	// Builds the full URL from PathConfig's share-rule path with AppParameters.getAbsoluteUri
    	// and opens it in WebViewActivity.
    	String url = AppParameters.getAbsoluteUri(PathConfig.SHARE_RULE_ARTICLE_PATH);
    	Intent intent = new Intent(ShareActivity.this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", getString(R.string.explain_share));
        intent.putExtras(bundle);
        ShareActivity.this.startActivity(intent);
    }
    
    /**
     * 创建transaction字段
     * @param type
     * @return String
     */
    private String buildTransaction(final String type){
        // A null type yields only the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    private void genShareContent(){
    	Bundle b = getIntent().getExtras();
    	// Any extras bundle means share_content is read from it; only a launch with no extras at
    	// all falls back to the defaults below.
    	if(b != null){
    		shareContent = (ShareContent)b.getSerializable("share_content");
    	}else{
    		shareContent = new ShareContent();
    		shareContent.title = "易通专车";
    		shareContent.description = "易通专车服务待您一同进入美好难忘的旅程!";
    		// The default link is the about article path, then "/uid/", then the signed-in user's
    		// uid, made absolute.
    		shareContent.url = AppParameters.getAbsoluteUri(PathConfig.ABOUT_YT_ARTICLE_PATH + "/uid/" + AppParameters.getInstance().getUserInfo().uid);
    	}
    }
}
