/*
 * Wraps each server endpoint the customer app calls as one method that builds a form body, POSTs
 * it with xUtils and hands the reply to the caller's OnAPICallListener through a HttpCallBackUtils
 * wrapper. Every method makes its own RequestParams and HttpUtils, so calls share no request state
 * and can overlap freely. Results reach the caller only through the callback, never as a return
 * value. Most methods read the signed-in user's ucode from AppParameters, so user info must be
 * stored there first; login, register, getValidateCode, lookPass, ydAll, adAll and getAppVersion
 * do not need it.
 */
package com.beltevan.yitongzhuanche_customer.core;

import com.beltevan.yitongzhuanche_customer.AppParameters;
import com.beltevan.yitongzhuanche_customer.common.utils.DateUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.models.Coupons;
import com.beltevan.yitongzhuanche_customer.models.Message;
import com.beltevan.yitongzhuanche_customer.models.User;
import com.beltevan.yitongzhuanche_customer.third.baidumap.LocationBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * API串接
 */
public class APIService {

    /**
     * Private so the only instance comes from getInstance.
     */
    private APIService() {
    }

    /**
     * The one shared instance; the class keeps no other fields, so every caller gets the same
     * stateless object.
     */
    private static APIService service;

    public static APIService getInstance() {
        // Built on the first call and reused afterwards.
        if (service == null) {
            service = new APIService();
        }
        return service;
    }

    /**
     * 手机说明
     *
     * @param callback
     */
    public void ydAll(OnAPICallListener callback) {
        // Empty body: no user or filter fields are sent, so this can run before login.
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        // send returns at once; success or failure later arrives at callback only through the
        // HttpCallBackUtils wrapper.
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.YD_ALL, params, new HttpCallBackUtils(callback));
    }

    /**
     * 广告
     *
     * @param callback
     */
    public void adAll(OnAPICallListener callback) {
        // Like ydAll, posts an empty form, so no stored user is needed.
        RequestParams params = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.AD_ALL_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 手机登录
     *
     * @param phone
     * @param password
     * @param deviceType
     * @param callback
     */
    public void login(String phone, String password, String cid, int deviceType, OnAPICallListener callback) {
        // Strings go in unchanged, with no trimming or empty check; deviceType goes as its decimal
        // string, e.g. 2 becomes "2".
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("device_type", Integer.toString(deviceType));
        params.addBodyParameter("cid", cid);

        HttpUtils httpUtils = new HttpUtils();
        // Only login sets a zero default cache expiry, so any cached reply counts as stale at
        // once; the setting lives on this fresh HttpUtils and touches no other call.
        httpUtils.configDefaultHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.LOGIN_LOGIN_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param callback
     */
    public void getValidateCode(String phone, OnAPICallListener callback) {
        // Only the phone is sent; lookPass and register each carry such a code in their code
        // field.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.VALIDATE_CODE_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param pass
     * @param code
     * @param deviceType
     * @param callback
     */
    public void lookPass(String phone, String pass, String code, String cid, int deviceType, OnAPICallListener callback) {
        // Sends the new password together with the verification code, plus cid and device_type as
        // login does, and no ucode, so it does not depend on stored user info.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", pass);
        params.addBodyParameter("code", code);
        params.addBodyParameter("cid", cid);
        params.addBodyParameter("device_type", Integer.toString(deviceType));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.FIND_PASSWORD_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 退出登录
     *
     * @param callback
     */
    public void logout(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Reads ucode straight from the stored user; if getUserInfo() returns null this throws
        // NullPointerException before any request is built, and the same holds for every method
        // that reads ucode this way.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.LOGOUT, params, new HttpCallBackUtils(callback));
    }

    /**
     * 注册
     *
     * @param name
     * @param pass
     * @param phone
     * @param verityCode
     * @param invitationCode
     * @param deviceType
     * @param callback
     */
    public void register(String name, String pass, String phone, String verityCode, String invitationCode, String cid, int deviceType, OnAPICallListener callback) {
        // invitationCode is sent under the key yq_uid; like every string field here it is passed
        // as given, even when null or empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("real_name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", pass);
        params.addBodyParameter("code", verityCode);
        params.addBodyParameter("yq_uid", invitationCode);
        params.addBodyParameter("device_type", Integer.toString(deviceType));
        params.addBodyParameter("cid", cid);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.REGIST_REGIST_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 修改密码
     *
     * @param oldPass
     * @param newPass
     * @param callback
     */
    public void changePassword(String oldPass, String newPass, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Old and new passwords travel in one request with the ucode; no comparison or format
        // check is done here.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("old_password", oldPass);
        params.addBodyParameter("password", newPass);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.CHANGE_PASSWORD_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 拉取优惠券及推荐拿优惠券方法
     *
     * @param callback
     */
    public void shareCoupons(OnAPICallListener callback) {
        // The user is held in a local, but only its ucode is read.
        User user = AppParameters.getInstance().getUserInfo();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", user.ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.COUPONS_SHARE, params, new HttpCallBackUtils(callback));
    }

    /**
     * 获取个人信息
     *
     * @param callback
     */
    public void getUserInfo(OnAPICallListener callback) {
        // Asks for the profile of the ucode already held locally; the reply is not stored here, so
        // updating AppParameters is up to the callback side.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.USERINFO_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 修改个人信息
     *
     * @param path
     * @param name
     * @param sex
     * @param email
     * @param birthday
     * @param callback
     */
    public void updateUserInfo(String path, String name, int sex, String email, String birthday, OnAPICallListener callback) {
        // Fields that are always present come first; head_img and birthday are added only when
        // their inputs allow, so passing null leaves them out of the request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("real_name", name);
        params.addBodyParameter("email", email);
        // sex goes as its decimal string, e.g. 1 becomes "1".
        params.addBodyParameter("sex", Integer.toString(sex));
        // phone is not an argument; it is copied from the stored user, so the request carries the
        // number held locally.
        params.addBodyParameter("phone", AppParameters.getInstance().getUserInfo().phone);
        // A non-null path becomes a file part of the body; the file is not checked for existence
        // or size here.
        if (path != null) {
            params.addBodyParameter("head_img", new File(path));
        }

        if (birthday != null) {
            // birthday must follow yyyy-MM-dd; if DateUtils returns null the field is dropped with
            // no error reported.
            Date date = DateUtils.parseDate(birthday, "yyyy-MM-dd");
            if (date != null) {
                // Sent as whole Unix seconds: getTime() is milliseconds and long division
                // truncates, e.g. 631152000123 ms becomes 631152000, then + "" turns it into a
                // string.
                params.addBodyParameter("birthday", date.getTime() / 1000 + "");
            }
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.EDIT_INFO_MY_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 列出消息
     *
     * @param start
     * @param callback
     */
    public void listMsg(int start, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        // start is passed through as given and the page size is fixed at 20, so callers page only
        // by changing start.
        params.addBodyParameter("start", Integer.toString(start));
        params.addBodyParameter("pagesize", Integer.toString(20));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.LIST_MSG_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 获取未读信息数量
     *
     * @param callback
     */
    public void getUnreadMsgNum(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.MSG_NO_READ_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 已读消息
     *
     * @param msgId
     * @param callback
     */
    public void readMessage(String msgId, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        // A single id field is sent with the ucode, unlike clearMessage, which joins a list.
        params.addBodyParameter("id", msgId);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.READ_MSG_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 清除消息
     *
     * @param list
     * @param callback
     */
    public void clearMessage(List<Message> list, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        // Joins ids with a comma after each one, e.g. ids 3 and 7 give "3,7,"; a null list throws
        // NullPointerException in the loop.
        String msgids = "";
        for (Message temp : list) {
            msgids += temp.id;
            msgids += ",";
        }
        // The string is empty only when the list is empty, and then no id field is sent at all;
        // otherwise the trailing comma is cut, turning "3,7," into "3,7".
        if (!StringUtils.isEmpty(msgids)) {
            msgids = msgids.substring(0, msgids.length() - 1);
            params.addBodyParameter("id", msgids);
        }


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.CLEAR_MSG_PATH, params, new HttpCallBackUtils(callback));
    }

    //版本更新
    public void getAppVersion(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Both values are fixed in code, not taken from the caller or the stored user, so this
        // works before login.
        params.addBodyParameter("device_type", Integer.toString(1));
        params.addBodyParameter("user_type", Integer.toString(1));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.APP_NEW_PATH, params, new HttpCallBackUtils(callback));
    }

    //列出所有订单
    public void listOrders(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Only ucode is sent, so the list cannot be filtered or paged from here.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_LIST_PATH, params, new HttpCallBackUtils(callback));
    }

    //列出未完成订单
    public void listUnFinishedOrders(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Same body as listOrders; only the endpoint differs.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.UNFINISH_ORDER_LIST_PATH, params, new HttpCallBackUtils(callback));
    }


    /**
     * 拉取我的优惠券
     *
     * @param callback
     */
    public void listCoupons(OnAPICallListener callback) {
        User user = AppParameters.getInstance().getUserInfo();
        RequestParams params = new RequestParams();
        // Unlike ruleCoupons, sends only ucode, with no trip details.
        params.addBodyParameter("ucode", user.ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.COUPONS_LIST, params, new HttpCallBackUtils(callback));
    }

    /**
     * 规则优惠券
     *
     * @param addressID
     * @param toAddressID
     * @param taxType
     * @param presetTime
     * @param callback
     */
    public void ruleCoupons(String addressID, String toAddressID, int taxType, long presetTime, OnAPICallListener callback) {
        // Sends the same five fields as ruleOrder, to a different endpoint, so both can be built
        // from one trip; taxType and presetTime go as decimal strings via Integer.toString and
        // Long.toString.
        User user = AppParameters.getInstance().getUserInfo();
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", user.ucode);
        params.addBodyParameter("addr_id", addressID);
        params.addBodyParameter("to_addr_id", toAddressID);
        params.addBodyParameter("tax_type", Integer.toString(taxType));
        params.addBodyParameter("preset_time", Long.toString(presetTime));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.RULE_COUPONS_LIST, params, new HttpCallBackUtils(callback));
    }

    /**
     * 定位
     *
     * @param callback
     */
    public void location(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Needs both a stored location and a stored user; a null LocationBean throws
        // NullPointerException at the lng line, before anything is sent.
        LocationBean locationBean = AppParameters.getInstance().getLocationBean();

        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        // Double.toString gives e.g. "121.4737" for 121.4737, but magnitudes below 0.001 switch to
        // exponent form such as "1.0E-4".
        params.addBodyParameter("lng", Double.toString(locationBean.getLongitude()));
        params.addBodyParameter("lat", Double.toString(locationBean.getLatitude()));
        // cid comes from AppParameters here, whereas login, lookPass and register take it as an
        // argument.
        params.addBodyParameter("cid", AppParameters.getInstance().getClientID());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.LOCATION_DEVICE_PATH, params, new HttpCallBackUtils(callback));
    }


    //上传录音文件
    public void uploadRecordFile(String orderID, String path, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderID);
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        // With a null path the request still goes out, carrying only order_id and ucode.
        if (path != null) {
            params.addBodyParameter("voice", new File(path));
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.UPLOAD_VOICE, params, new HttpCallBackUtils(callback));
    }

    //建议
    public void offerProposal(String content, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Same body shape as commitLostInfo; only the endpoint tells the two apart.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("content", content);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_PROPOSAL_PATH, params, new HttpCallBackUtils(callback));
    }

    //失物招领
    public void commitLostInfo(String content, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("content", content);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_LOST_PATH, params, new HttpCallBackUtils(callback));
    }


    /**
     * 列出各种线路
     *
     * @param callback
     */
    public void listLines(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Only ucode is sent; the reply is passed to the callback unread.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.LINE_LIST, params, new HttpCallBackUtils(callback));
    }

    /**
     * 获取订单信息
     *
     * @param id
     * @param callback
     */
    public void getOrder(String id, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // getOrder and getOrderRealTimeLocation send identical ucode and order_id bodies and
        // differ only in endpoint.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", id);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_DETAIL_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 即时订单乘客端实时轨迹
     *
     * @param id
     * @param callback
     */
    public void getOrderRealTimeLocation(String id, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", id);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_REALTIME, params, new HttpCallBackUtils(callback));
    }

    /**
     * 规则包车订单
     *
     * @param fromAddressID
     * @param toAddressID
     * @param taxType
     * @param presetTime
     * @param callback
     */
    public void ruleOrder(String fromAddressID, String toAddressID, int taxType, long presetTime, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Same fields as ruleCoupons, built the same way, but posted to the order rule endpoint.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("addr_id", fromAddressID);
        params.addBodyParameter("to_addr_id", toAddressID);
        params.addBodyParameter("tax_type", Integer.toString(taxType));
        params.addBodyParameter("preset_time", Long.toString(presetTime));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_RULE_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 添加订单
     * @param addressID
     * @param toAddressID
     * @param companyID
     * @param coupons
     * @param payType
     * @param callback
     */
    public void addOrder(int tripType,String addressID,String toAddressID,String companyID,int taxType,String taxAddress,double taxLng,double taxLat,String toAddress,double toAddressLat,double toAddressLng,long presetTime,int isTimely,int people,List<Coupons> coupons,int payType,String passengerPhone,OnAPICallListener callback) {
        // Every argument except coupons is sent under its own key, numbers as decimal strings; the
        // javadoc lists only some of them.
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("trip_type",Integer.toString(tripType));
        params.addBodyParameter("company_id",companyID);
        params.addBodyParameter("addr_id",addressID);
        params.addBodyParameter("to_addr_id",toAddressID);
        params.addBodyParameter("tax_type",Integer.toString(taxType));
        params.addBodyParameter("tax_address",taxAddress);
        // The two points take their coordinates in different orders: pickup as lng then lat,
        // destination as lat then lng; keys are set by name, so swapped arguments would send
        // swapped coordinates with no error.
        params.addBodyParameter("tax_lng",Double.toString(taxLng));
        params.addBodyParameter("tax_lat",Double.toString(taxLat));
        params.addBodyParameter("to_address",toAddress);
        params.addBodyParameter("to_address_lat",Double.toString(toAddressLat));
        params.addBodyParameter("to_address_lng",Double.toString(toAddressLng));
        params.addBodyParameter("preset_time",Long.toString(presetTime));
        params.addBodyParameter("is_timely",Integer.toString(isTimely));
        params.addBodyParameter("people",Integer.toString(people));
        // payType is sent under the key pay_way.
        params.addBodyParameter("pay_way",Integer.toString(payType));
        params.addBodyParameter("passenger_phone",passengerPhone);

        // Coupon ids are joined as in clearMessage, e.g. ids 12 and 15 give "12,15"; an empty list
        // sends no coupon_id, and a null list throws NullPointerException.
        String couponStr = "";
        for (Coupons temp : coupons) {
            couponStr += temp.id;
            couponStr += ",";
        }
        if (!StringUtils.isEmpty(couponStr)) {
            couponStr = couponStr.substring(0, couponStr.length() - 1);
            params.addBodyParameter("coupon_id", couponStr);
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_ORDER_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 取消订单
     *
     * @param orderID
     * @param callback
     */
    public void cancelOrder(String orderID, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", orderID);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.CANCEL_ORDER_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 评论订单
     *
     * @param orderID
     * @param level
     * @param detail
     * @param callback
     */
    public void commentOrder(String orderID, float level, String detail, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", orderID);
        // Float.toString always keeps a decimal point, so a level of 5 is sent as "5.0" and 4.5 as
        // "4.5".
        params.addBodyParameter("contents_level", Float.toString(level));
        params.addBodyParameter("comment_detail", detail);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.COMMENT_ORDER_PATH, params, new HttpCallBackUtils(callback));
    }

    /**
     * 支付宝支付
     *
     * @param orderID
     * @param callback
     */
    public void alipayCode(String orderID, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // alipayCode and wechatCode send the same ucode and order_id body and differ only in
        // endpoint; the reply goes to the callback unread.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", orderID);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.ALIPAY_CODE, params, new HttpCallBackUtils(callback));
    }

    /**
     * 微信支付
     *
     * @param orderID
     * @param callback
     */
    public void wechatCode(String orderID, OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", orderID);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.WECHAT_CODE, params, new HttpCallBackUtils(callback));
    }

    //确认线下支付
    public void confirmPay(String orderID,OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Same ucode plus order_id body as the two online payment calls.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("order_id", orderID);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.CONFIRM_PAY, params, new HttpCallBackUtils(callback));
    }

    /**
     * 间接拨打电话
     * @param fromPhone
     * @param toPhone
     * @param callback
     */
    public void call(String fromPhone,String toPhone,OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // from and to are the two numbers to connect; CallService.callIndirect calls this with the
        // device's own number as from.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);
        params.addBodyParameter("from", fromPhone);
        params.addBodyParameter("to", toPhone);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.CALL_ORDER, params, new HttpCallBackUtils(callback));
    }

    /**
     * 列出已开通城市
     * @param callback
     */
    public void getCompanies(OnAPICallListener callback) {
        RequestParams params = new RequestParams();
        // Posts only the ucode to the company list endpoint.
        params.addBodyParameter("ucode", AppParameters.getInstance().getUserInfo().ucode);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, PathConfig.COMPANY_LIST, params, new HttpCallBackUtils(callback));
    }


}
