/*
 * Central list of storage folders and server endpoint URLs, all public static strings built once
 * when the class is initialised. IMG_PATH is the server root, taken from the system property
 * yt.old.server when it is set. BASE_PATH appends "api.php/" to it, and most endpoints append a
 * controller/action path to BASE_PATH. The coupon and share-article URLs instead append a
 * query-string route directly to IMG_PATH. Because every value is computed at class load,
 * reassigning IMG_PATH or BASE_PATH afterwards leaves the derived URLs unchanged; to point at
 * another server, set the property before this class loads.
 */
package com.beltevan.yitongzhuanche_customer.util;

import android.os.Environment;

public class PathConfig {
	/**
	 * Both folders sit under the external storage root and end with a slash, so a file name can be
	 * appended directly.
	 */
	public static String TEMP_FILE_PATH = Environment.getExternalStorageDirectory() + "/yitong/temp/";
	public static String SAVE_FILE_PATH = Environment.getExternalStorageDirectory() + "/yitong/pics/";
	
	/**
	 * The root must end with "/", because ImageUtils.addImageBaseUri and BASE_PATH concatenate
	 * onto it with no separator.
	 */
	public static String IMG_PATH = System.getProperty("yt.old.server", "https://carservice.example/");
	public static String BASE_PATH = IMG_PATH + "api.php/";
	
	
	/** 引导页 */
	public static String YD_ALL = BASE_PATH + "yindao/all";
	
	/** 广告图 */
	public static String AD_ALL_PATH = BASE_PATH + "ad/all";
	
	
	/** 获取验证码 */
	public static String REGIST_CODE_PATH = BASE_PATH + "regist/code";
	
	/** 检查手机号 */
	public static String REGIST_CHECK_PHONE_PATH = BASE_PATH + "regist/check_phone";
	
	/** 注册 */
	public static String REGIST_REGIST_PATH = BASE_PATH + "regist/regist";
	
	/** 登录 */
	public static String LOGIN_LOGIN_PATH = BASE_PATH + "login/login";
	
	/** 获取找回密码验证码 */
	public static String USERINFO_PASSWORD_CODE_PATH = BASE_PATH + "userinfo/password_code";
	
	/** 找回密码 */
	public static String USERINFO_FIND_PASSWORD_PATH = BASE_PATH + "userinfo/find_password";
	
	/** 修改密码 */
	public static String EDIT_PASSWORD_PATH = BASE_PATH + "userinfo/edit_password";
	
	/** 消息列表  */
	public static String USER_MSG_LIST_PATH = BASE_PATH + "usermsg/lists";
	
	/** 消息详情  */
	public static String USER_MSG_INFO_PATH = BASE_PATH + "usermsg/info";
	
	/** 删除消息  */
	public static String USER_MSG_DELETE_PATH = BASE_PATH + "usermsg/delete_msg";
	
	/** 获取未读消息   */
	public static String USER_MSG_NO_READ_PATH = BASE_PATH + "usermsg/no_read";
	
	/** 设置消息为已读   */
	public static String USER_MSG_SET_READ_PATH = BASE_PATH + "usermsg/set_read";
	
	/** 用户信息    */
	public static String USERINFO_MY_PATH = BASE_PATH + "userinfo/my";
	
	/** 修改用户信息   */
	public static String EDIT_INFO_MY_PATH = BASE_PATH + "userinfo/edit_info";
	
	/**设备位置上传*/
	public static String LOCATION_DEVICE_PATH = BASE_PATH + "userinfo/location_device";
	
	/**地区基础信息*/
	public static String CCADDRESS = BASE_PATH + "ccaddress/info";
	
	/**线路列表*/
	public static String CCLINELIST = BASE_PATH + "ccline/lists";
	
	/**根据起止点查询线路信息*/
	public static String CCLINEINFOBY = BASE_PATH + "ccline/info_by_se";
	
	/**线路信息*/
	public static String CCLINEINFO = BASE_PATH + "ccline/info";
	
	/**检测订单*/
	public static String CHECK_INFO  = BASE_PATH + "ccorderinfo/check_info";
	
	/**当前订单*/
	public static String CURR_ORDER = BASE_PATH + "ccorderinfo/curr_order"; 
	
	/**生成订单信息*/
	public static String ADD_ORDER = BASE_PATH + "ccorderinfo/add"; 
	

	/**订单详情*/
	public static String DETAIL_ORDER = BASE_PATH + "ccorderinfo/info";
	
	/**取消订单*/
	public static String CANCEL_ORDER = BASE_PATH + "ccorderinfo/cancel";
	
	/**退款申请状态*/
	public static String APPLY_STATUS = BASE_PATH + "ccorderinfo/apply_status";
	
	/**内容*/
	public static String CONTENTS = BASE_PATH + "ccorderinfo/contents";
	
	/**救援*/
	public static String HELP = BASE_PATH + "ccorderhelp/add";
	
	/**订单列表*/
	public static String ORDER_LIST = BASE_PATH + "ccorderlists/lists";
	
	/**检测订单*/
	public static String CHECK_ORDER_PATH = BASE_PATH + "ccorderinfo/check_info";
	
	/**当前订单*/
	public static String CURR_ORDER_PATH = BASE_PATH + "ccorderinfo/curr_order";
	
	/**订单 生成支付信息*/
	public static String ORDER_PAY_PATH = BASE_PATH + "ccorderinfo/sure_pay";
	
	/**订单 确认到达*/
	public static String SURE_ARRIVE_PATH = BASE_PATH + "ccorderinfo/sure_arrive";
	
	/**支付宝订单签名*/
	public static String ALI_DO_ENCRYPT_PATH = BASE_PATH + "payalipay/do_encrypt";
	
	/**微信订单签名*/
	public static String WX_DO_ENCRYPT_PATH = BASE_PATH + "payweixin/do_encrypt";
	
	/**用户协议*/
	public static String USER_AGREE_PATH = BASE_PATH + "article/user_agree";
	
	/**法律服务协议*/
	public static String LINK_SERVICE_PATH = BASE_PATH + "article/link_service";
	
	/**隐私保护 协议*/
	public static String PRIVACY_AGREE_PATH = BASE_PATH + "article/privacy_agree";
	
	/**分享赚取积分 值*/
	public static String JF_B_PATH = BASE_PATH + "commonattr/jf_b";
	
	/**积分价值*/
	public static String JF_VALUE_PATH = BASE_PATH + "commonattr/jf_value";
	
	/**
	 * An endpoint under commonattr, built the same way as JF_B_PATH and JF_VALUE_PATH.
	 */
	public static String SF_B_PATH = BASE_PATH + "commonattr/sf_b";
	
	/**分享时 提交*/
	public static String SHAREJF_PATH = BASE_PATH + "sharejf/add";
	
	/**退出登录*/
	public static String LOGOUT = BASE_PATH + "login/login_out";
	
	/**最新版本信息*/
	public static String APP_NEW_PATH = BASE_PATH + "appversion/app_new";
	
	/**下载最新版*/
	public static String DOWNLOAD_NEW_PATH = BASE_PATH + "appversion/download_new";
	
	/**优惠券 列表*/
	public static String YHQ_LIST = IMG_PATH + "api.php?s=/Coupon/usercoupon.html";
	
	/**可用列表*/
	public static String YHQ_LIST_ENABLE = IMG_PATH + "api.php?s=/Coupon/ordercoupon.html";
	
	/**分享优惠券*/
	public static String SHAREYHQ = IMG_PATH + "api.php?s=/Coupon/share.html";
	
	/**分享优惠券的 内容*/
	public static String SHARE_YHQ_CONTENT = IMG_PATH + "api.php?s=/Article/share.html";
}
