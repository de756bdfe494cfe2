/*
 * Builds and sends POST requests to server addresses taken from PathConfig, one method per
 * endpoint. Each method creates a fresh RequestParams, fills its body fields from the arguments
 * and, for most endpoints, from the user stored in LocalParameter. It then hands the params to a
 * new xUtils HttpUtils along with a new HttpCallbackUtil. That callback object is built from the
 * caller's IHttpCallSuccessed and an int type, the same kind of value IHttpCallSuccessed.onSuccess
 * receives. Nothing is shared between calls except the singleton itself, so requests can be issued
 * in any order.
 */
package com.beltevan.yitongzhuanche_customer.http;

import com.base.library.util.ToolUtils;
import com.beltevan.yitongzhuanche_customer.util.LocalParameter;
import com.beltevan.yitongzhuanche_customer.util.PathConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Date;

public class HttpService {
    /**
     * The single shared instance, created lazily by get(); the class holds no other state, so
     * every request method depends only on its arguments and on LocalParameter.
     */
    private  static  HttpService service;
    /**
     * Private so that instances come only from get().
     */
    private HttpService(){

    }

    public static HttpService get(){
        // On the first call the field is null and an instance is made; every later call returns
        // that same object.
        if (service == null){
            service = new HttpService();
        }
        return service;
    }

    /**
     * 页卡
     * @param callSuccessed
     * @param type
     */
    public void ydAll(IHttpCallSuccessed callSuccessed,int type){
        // No body fields are sent; the endpoint is called with an empty form, and the whole
        // outcome comes back through HttpCallbackUtil.
        RequestParams params=new RequestParams();
        HttpUtils http=new HttpUtils();
        // xUtils send returns without waiting for the reply; success or failure reaches
        // callSuccessed later through HttpCallbackUtil, so callers must not expect data when this
        // method returns.
        http.send(HttpRequest.HttpMethod.POST, PathConfig.YD_ALL,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 页卡
     * @param callSuccessed
     * @param type
     */
    public void adAll(IHttpCallSuccessed callSuccessed,int type){
        // Same empty-form pattern as ydAll, aimed at a different PathConfig address.
        RequestParams params=new RequestParams();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.AD_ALL_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }
    /**
     * 上传定位
     * @param callSuccessed
     * @param type
     */
    public void location(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // getUserInfo() must return a non-null object here, otherwise getUcode() throws
        // NullPointerException before any request is sent; every method that reads ucode this way
        // has the same precondition.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        // device_type is a fixed value, the same one appNew sends.
        params.addBodyParameter("device_type", "1");
        // device_number is whatever string LocalParameter holds under the key cid.
        params.addBodyParameter("device_number",LocalParameter.getInstance().getString("cid"));
        // Whatever getLongititude and getLatitude return is turned into its string form by
        // concatenation, so a value of 116.4 goes out as "116.4".
        params.addBodyParameter("lng",LocalParameter.getInstance().getLongititude()+"");
        params.addBodyParameter("lat",LocalParameter.getInstance().getLatitude()+"");
        // getLocationBean() must also be non-null, so location data has to be stored before this
        // is called.
        params.addBodyParameter("location_address",LocalParameter.getInstance().getLocationBean().getAddStr());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LOCATION_DEVICE_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 注册 - 获取验证码
     * @param phone
     * @param callSuccessed
     * @param type
     */
    public void getCode(String phone, IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Only the phone number is posted; reg later sends the received code together with the
        // registration data.
        params.addBodyParameter("phone",phone);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.REGIST_CODE_PATH,
            params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 注册
     * @param name
     * @param pass
     * @param phone
     * @param yq_uid
     * @param code 短信验证码，由服务器核对
     * @param callSuccessed
     * @param type
     */
    public void reg(String name, String pass, String phone,String yq_uid, String code,
              IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Field names differ from parameter names: name is posted as real_name and pass as
        // password, and no argument is checked for null here.
        params.addBodyParameter("real_name", name);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password",pass);
        params.addBodyParameter("code", code);
        // yq_uid is posted exactly as given.
        params.addBodyParameter("yq_uid",yq_uid);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.REGIST_REGIST_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }


    /**
     * 登录
     * @param tel
     * @param pass
     * @param callSuccessed
     * @param type
     */
    public void login(String tel, String pass,
                            IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // tel goes out under the field name phone, the same name reg and both code requests use.
        params.addBodyParameter("phone", tel);
        params.addBodyParameter("password",pass);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LOGIN_LOGIN_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 找回密码 - 获取验证码
     * @param phone
     * @param callSuccessed
     * @param type
     */
    public void getCodeForLookPass(String phone, IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Same body as getCode; only the PathConfig address differs.
        params.addBodyParameter("phone",phone);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERINFO_PASSWORD_CODE_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 找回密码
     * @param tel
     * @param pass
     * @param code 短信验证码，由服务器核对
     * @param callSuccessed
     * @param type
     */
    public void lookPass(String tel, String pass, String code,
                      IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Posts phone, new password and the code from getCodeForLookPass; no ucode is sent, so
        // this does not depend on stored user info.
        params.addBodyParameter("phone", tel);
        params.addBodyParameter("password",pass);
        params.addBodyParameter("code", code);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERINFO_FIND_PASSWORD_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }


    /**
     * 修改密码
     * @param pass
     * @param oldPass
     * @param callSuccessed
     * @param type
     */
    public void changePass(String pass, String oldPass,
                         IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Unlike lookPass, this is tied to the stored user through ucode and sends old_password
        // instead of an SMS code.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("old_password",oldPass);
        params.addBodyParameter("password",pass);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.EDIT_PASSWORD_PATH,
                params, new HttpCallbackUtil(callSuccessed,type));
    }

    /**
     * 消息列表
     * @param start
     * @param callSuccessed
     * @param type
     */
    public void listMsg(int start,
                              IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // start is sent as decimal text, for example 20 becomes "20".
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("start",start+"");
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USER_MSG_LIST_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 该消息已查看
     * @param msgId
     * @param callSuccessed
     * @param type
     */
    public void delMsg(String msgId,IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        // msgId + "" leaves a non-null id unchanged but turns a null id into the text "null".
        params.addBodyParameter("id",msgId+"");
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USER_MSG_DELETE_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 用户信息
     * @param callSuccessed
     * @param type
     */
    public void loadUserInfo(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Only the stored user's ucode is posted.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.USERINFO_MY_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 编辑个人信息
     * @param path
     * @param name
     * @param sex
     * @param card
     * @param callSuccessed
     * @param type
     */
    public void saveUserInfo(String path, String name, int sex,String card,String birth,
                            IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        // name + "" sends a null name as the text "null" rather than leaving the field out; sex,
        // being an int, is always sent.
        params.addBodyParameter("real_name", name+"");
        params.addBodyParameter("sex", sex+"");
        // Each optional field below is added only when its argument is non-null, so passing null
        // omits that field from the request.
        if (path!=null){
            // The head image is posted as a file part built from the local path.
            params.addBodyParameter("head_img", new File(path));
        }
        if (card!=null){
            params.addBodyParameter("id_cart",card+"");
        }
        if (birth!=null){
            // birth must be in yyyy-MM-dd form; if ToolUtils.parseDate returns null, the birthday
            // field is skipped instead of failing the request.
            Date date= ToolUtils.parseDate(birth, "yyyy-MM-dd");
            if (date!=null){
                // The server gets seconds, not milliseconds: a Date whose getTime() is
                // 946684800000 is sent as "946684800".
                params.addBodyParameter("birthday",(date.getTime()/1000)+"");
            }
        }
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.EDIT_INFO_MY_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 下单时获取 城城初地址
     * @param lng
     * @param lat
     * @param callSuccessed
     * @param type
     */
    public void ccaddress(String lng, String lat,
                               IHttpCallSuccessed callSuccessed, IHttpCallError error, int type){
        RequestParams params=new RequestParams();
        // lng and lat arrive as strings and are posted as given.
        params.addBodyParameter("lng",lng);
        params.addBodyParameter("lat",lat);
        HttpUtils http=new HttpUtils();
        // The only request here that passes an IHttpCallError, using the HttpCallbackUtil form
        // that takes a separate error handler.
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CCADDRESS,
                params, new HttpCallbackUtil(callSuccessed,error, type));
    }

    /**
     * 获取目的地城城初联系方式
     * @param id
     * @param start
     * @param pagesize
     * @param callSuccessed
     * @param type
     */
    public void cclineList(String id, String start, String pagesize,
                              IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // All three paging values arrive as strings and are posted unchanged.
        params.addBodyParameter("id",id);
        params.addBodyParameter("start",start);
        params.addBodyParameter("pagesize",pagesize);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CCLINELIST,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 获取固定线路的价格
     * @param addr_id
     * @param to_addr_id
     * @param callSuccessed
     * @param type
     */
    public void cclineInfoBy(String addr_id, String to_addr_id,
                           IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Both ids are posted as given, without null checks.
        params.addBodyParameter("addr_id",addr_id);
        params.addBodyParameter("to_addr_id",to_addr_id);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CCLINEINFOBY,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 提交订单
     * @param addr_id
     * @param to_addr_id
     * @param people
     * @param is_timely
     * @param is_jf_value
     * @param preset_time
     * @param pay_way
     * @param coupon_id
     * @param callSuccessed
     */
    public void addOrder(String addr_id, String to_addr_id,
                         String tax_lng, String tax_lat,String tax_type,String tax_address,
                         int people, int is_timely, int is_jf_value,
                         long preset_time, int pay_way, String coupon_id,
                         IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params=new RequestParams();
        // ucode comes from the stored user; addr_id and to_addr_id are posted as given.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("addr_id", addr_id);
        params.addBodyParameter("to_addr_id", to_addr_id);
        // tax_lng and tax_lat are optional: a null or empty string leaves the field out, so "" and
        // null behave the same.
        if (tax_lng!=null&&!"".equals(tax_lng))
            params.addBodyParameter("tax_lng", tax_lng);
        if (tax_lat!=null&&!"".equals(tax_lat))
            params.addBodyParameter("tax_lat", tax_lat);
        // tax_type and tax_address are added unconditionally, unlike the two coordinates above.
        params.addBodyParameter("tax_type", tax_type);
        params.addBodyParameter("tax_address", tax_address);
        // Int arguments are sent as decimal text, so people 3 becomes "3"; preset_time is a long
        // and keeps its full value, e.g. 1500000000 stays "1500000000".
        params.addBodyParameter("people", people + "");
        params.addBodyParameter("is_timely", is_timely + "");
        params.addBodyParameter("is_jf_value", is_jf_value + "");
        params.addBodyParameter("preset_time",preset_time+"");
        params.addBodyParameter("pay_way", pay_way + "");
        // coupon_id + "" turns a null coupon into the text "null" instead of omitting the field.
        params.addBodyParameter("coupon_id", coupon_id + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ADD_ORDER,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 检测未支付的订单
     * @param callSuccessed
     * @param type
     */
    public void checkOrders(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Only the stored ucode is posted.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CHECK_ORDER_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 查看当前最新订单
     * @param callSuccessed
     * @param type
     */
    public void currOrder(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Same single-field body as checkOrders, sent to a different address.
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CURR_ORDER_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 积分换钱的比例 1元=?分
     * @param callSuccessed
     * @param type
     */
    public void pointsToMoney(IHttpCallSuccessed callSuccessed, int type){
        // Reads nothing from LocalParameter, so it does not need a stored user.
        RequestParams params=new RequestParams();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.JF_B_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 订单列表
     * @param start
     * @param callSuccessed
     * @param type
     */
    public void orderList(int start,
                          IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("start",start+"");
        // status is fixed at "1" for every call.
        params.addBodyParameter("status","1");
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_LIST,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 获取我的优惠券列表
     * @param page
     * @param callSuccessed
     * @param type
     */
    public void yhqList(int page,
                          IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Both the ucode and the uid of the stored user are posted.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("user_id", LocalParameter.getInstance().getUserInfo().getUid());
        params.addBodyParameter("page", page + "");
        // Writes the string form of the params to standard output; this does not change what is
        // sent.
        System.out.print(params.toString());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.YHQ_LIST,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 获取可用优惠券列表
     * @param page
     * @param price
     * @param callSuccessed
     * @param type
     */
    public void yhqList_enable(int page, double price,
                                IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("user_id", LocalParameter.getInstance().getUserInfo().getUid());
        params.addBodyParameter("page", page + "");
        // price is a double turned into text by concatenation, so 25.0 becomes "25.0" and 25.5
        // becomes "25.5".
        params.addBodyParameter("price", price + "");
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.YHQ_LIST_ENABLE,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 分享优惠券
     * @param callSuccessed
     * @param type
     */
    public void shareYHQ(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // Same ucode and user_id pair as yhqList, without a page field.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("user_id", LocalParameter.getInstance().getUserInfo().getUid());
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHAREYHQ,
                params, new HttpCallbackUtil(callSuccessed, type));
    }
    /**
     * 获取支付宝支付的字符串
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void alipayCode(String orderId,
                              IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params=new RequestParams();
        // Only the order id is posted; no ucode, so the stored user is not read.
        params.addBodyParameter("order_id",orderId);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ALI_DO_ENCRYPT_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 微信支付
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void wxPayCode(String orderId,
                           IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        // Same body as alipayCode, sent to a different PathConfig address.
        params.addBodyParameter("order_id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.WX_DO_ENCRYPT_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 支付成功
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void payOrder(String orderId,
                           IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        // Unlike the two pay-string requests, this one also sends ucode.
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.ORDER_PAY_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 已经到达目的地
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void sureArrive(String orderId,
                            IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        // ucode plus order_id, the same pair that cancleOrder and orderDetail send.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SURE_ARRIVE_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 添加评论
     * @param rating
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void addComment(int rating, String orderId,
                           IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        // rating is posted as contents_level text, e.g. 5 becomes "5"; no range is checked here.
        params.addBodyParameter("contents_level", rating+"");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CONTENTS,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 取消订单
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void cancleOrder(String orderId,
                          IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.CANCEL_ORDER,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 订单详情
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void orderDetail(String orderId,
                            IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.DETAIL_ORDER,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 申请退款
     * @param title
     * @param content
     * @param orderId
     * @param callSuccessed
     * @param type
     */
    public void orderHelp(String title, String content, String orderId,
                            IHttpCallSuccessed callSuccessed, int type) {
        RequestParams params = new RequestParams();
        // title and content are posted as given, with no length or null check.
        params.addBodyParameter("ucode",LocalParameter.getInstance().getUserInfo().getUcode());
        params.addBodyParameter("order_id", orderId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.HELP,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 通用积分比例
     * @param callSuccessed
     * @param type
     */
    public void commonPonts(
            IHttpCallSuccessed callSuccessed, int type){
        // Empty body, like pointsToMoney and sfPonts; only the PathConfig address differs.
        RequestParams params=new RequestParams();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.JF_VALUE_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 顺风币比例
     * @param callSuccessed
     * @param type
     */
    public void sfPonts(
            IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SF_B_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 分享邀请
     * @param callSuccessed
     * @param type
     */
    public void share(IHttpCallSuccessed callSuccessed, int type){
        RequestParams params = new RequestParams();
        // Only the stored ucode is sent.
        params.addBodyParameter("ucode", LocalParameter.getInstance().getUserInfo().getUcode());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.SHAREJF_PATH,
                params, new HttpCallbackUtil(callSuccessed, type));
    }

    /**
     * 检查最新版本
     * @param code
     * @param callSuccessed
     * @param type
     */
    public void appNew(int code,
                         IHttpCallSuccessed callSuccessed, int type, boolean tip){
        RequestParams params=new RequestParams();
        // device_type and user_type are fixed values; number carries the caller's code as text,
        // e.g. 12 becomes "12".
        params.addBodyParameter("device_type", "1");
        params.addBodyParameter("user_type", "1");
        params.addBodyParameter("number", code+"");
        HttpUtils http=new HttpUtils();
        // tip goes to the HttpCallbackUtil constructor that accepts it; appNew is the only method
        // here using that form.
        http.send(HttpRequest.HttpMethod.POST, PathConfig.APP_NEW_PATH,
                params, new HttpCallbackUtil(callSuccessed, type ,tip));
    }

    /**
     * 退出
     * @param ucode
     * @param callSuccessed
     * @param type
     */
    public void logOut( String ucode,
                          IHttpCallSuccessed callSuccessed, int type){
        RequestParams params=new RequestParams();
        // ucode comes from the argument rather than LocalParameter, so this request does not
        // depend on stored user info.
        params.addBodyParameter("ucode",ucode);
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, PathConfig.LOGOUT,
                params, new HttpCallbackUtil(callSuccessed, type));
    }
}
