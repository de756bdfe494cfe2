/*
 * Holds the request addresses of the server API as static strings, each built once at class load
 * by appending a controller segment and an action segment to API_BASE_PATH, which is SERVER_PATH
 * plus "api.php/". For example LOGIN_LOGIN_PATH becomes SERVER_PATH + "api.php/login/login". The
 * fields are public and not final, so any of them can be reassigned at run time.
 */
package com.beltevan.yitongzhuanche_customer.core;

/**
 * 存放路径配置的类
 */
public class PathConfig {

	/**
	 * All paths below are built from this value when the class loads: the JVM system property
	 * "yt.server" when it is set, else the given address. Reassigning it later does not change them.
	 */
	public static String SERVER_PATH = System.getProperty("yt.server", "https://api.ridebooking.example/");
	/**
	 * Static initializers run in text order, so this line must stay after SERVER_PATH and before
	 * every path that uses it; reassigning API_BASE_PATH later leaves those paths unchanged.
	 */
	public static String API_BASE_PATH = SERVER_PATH + "api.php/";
	
	public static String YD_ALL = API_BASE_PATH + "yindao/all";
	public static String AD_ALL_PATH = API_BASE_PATH + "ad/all";
	public static String LOGIN_LOGIN_PATH = API_BASE_PATH + "login/login";
	public static String LOGOUT = API_BASE_PATH + "login/login_out";
	public static String FIND_PASSWORD_PATH = API_BASE_PATH + "userinfo/find_password";
	public static String VALIDATE_CODE_PATH = API_BASE_PATH + "validatecode/validate_code";
	public static String REGIST_REGIST_PATH = API_BASE_PATH + "regist/regist";
	public static String CHANGE_PASSWORD_PATH = API_BASE_PATH + "userinfo/edit_password";
	public static String USERINFO_PATH = API_BASE_PATH + "userinfo/my";
	public static String EDIT_INFO_MY_PATH = API_BASE_PATH + "userinfo/edit_info";
	/**
	 * The four message paths share the usermsg controller and differ only in the action.
	 */
	public static String LIST_MSG_PATH = API_BASE_PATH + "usermsg/lists";
	public static String READ_MSG_PATH = API_BASE_PATH + "usermsg/set_read";
	public static String MSG_NO_READ_PATH = API_BASE_PATH + "usermsg/no_read";
	public static String CLEAR_MSG_PATH = API_BASE_PATH + "usermsg/set_hide";
	public static String APP_NEW_PATH = API_BASE_PATH + "appversion/app_new";
	
	/**
	 * *********************************** 定位设备接口 *****************************************
	 */
	public static String LOCATION_DEVICE_PATH = API_BASE_PATH + "heartbeat/heartbeat";

	/**
	 * *********************************** 线路 *****************************************
	 */
	public static String LINE_LIST = API_BASE_PATH + "ccline/info_all";

	/**
	 * *********************************** 拼车 *****************************************
	 */
	public static String UNFINISH_ORDER_LIST_PATH = API_BASE_PATH + "ccorderinfo/unfinished_order_list";
	/**
	 * Order list and order detail use the ccorderlists controller, while the other order actions
	 * use ccorderinfo.
	 */
	public static String ORDER_LIST_PATH = API_BASE_PATH + "ccorderlists/lists";
	public static String ORDER_RULE_PATH = API_BASE_PATH + "ccorderinfo/order_rule";
	public static String ADD_ORDER_PATH = API_BASE_PATH + "ccorderinfo/add";
	public static String CANCEL_ORDER_PATH = API_BASE_PATH + "ccorderinfo/apply_status";
	public static String COMMENT_ORDER_PATH = API_BASE_PATH + "ccorderinfo/comment";
	public static String ORDER_DETAIL_PATH = API_BASE_PATH + "ccorderlists/order_detail";

	/**
	 * Shares the ccorderinfo controller with the order paths above.
	 */
	public static String ORDER_REALTIME = API_BASE_PATH + "ccorderinfo/sj_location";
	
	/**
	 * The three coupon paths span two controllers: coupon for usercoupon and share, and
	 * ccorderrules for rule_coupon.
	 */
	public static String COUPONS_LIST = API_BASE_PATH + "coupon/usercoupon";
	public static String RULE_COUPONS_LIST = API_BASE_PATH + "ccorderrules/rule_coupon";
	public static String COUPONS_SHARE = API_BASE_PATH + "coupon/share";

	/**
	 * The two payment paths share the do_encrypt action and differ only in the controller segment,
	 * payalipay or payweixin; CONFIRM_PAY uses the separate pay controller.
	 */
	public static String ALIPAY_CODE = API_BASE_PATH + "payalipay/do_encrypt";
	public static String WECHAT_CODE = API_BASE_PATH + "payweixin/do_encrypt";
	public static String CONFIRM_PAY = API_BASE_PATH + "pay/pay_order_deal";

	public static String CALL_ORDER = API_BASE_PATH + "callback/call";
	
	/**
	 * *********************************** 其它 *****************************************
	 */
	public static String COMPANY_LIST = API_BASE_PATH + "companyphone/all";
	
	public static String UPLOAD_VOICE = API_BASE_PATH + "fileupload/upload_voice";
	

	/**
	 * *********************************** 文章 *****************************************
	 */
	public static String CLAUSE_ARTICLE_PATH = API_BASE_PATH + "article/privacy_agree";
	/**
	 * Every article path shares the article controller and differs only in its action.
	 */
	public static String SERVICE_PROTOCOL_ARTICLE_PATH = API_BASE_PATH + "article/user_agree";
	public static String ABOUT_YT_ARTICLE_PATH = API_BASE_PATH + "article/about_us";
	public static String SHARE_RULE_ARTICLE_PATH = API_BASE_PATH + "article/share";
	public static String USING_HELP_ARTICLE_PATH = API_BASE_PATH + "article/user_guide";
	public static String ORDER_RULE_ARTICLE_PATH = API_BASE_PATH + "article/order_rule";
	public static String CHARGEBACK_RULE_ARTICLE_PATH = API_BASE_PATH + "article/chargeback_rule";

	/**
	 * *********************************** 反馈 *****************************************
	 */
	public static String ADD_PROPOSAL_PATH = API_BASE_PATH + "proposal/add_proposal";
	/**
	 * Both feedback paths share the proposal controller.
	 */
	public static String ADD_LOST_PATH = API_BASE_PATH + "proposal/add_lost";
	
}
