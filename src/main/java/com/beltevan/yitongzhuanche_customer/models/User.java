/*
 * Maps the server's user JSON onto a User and formats its birthday through DateUtils.
 * fromJSONString parses the text and delegates to fromJSON, and both return null after logging on
 * any failure. The password field is never set from JSON here.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.DateUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;

public class User {

	public static final String TAG = User.class.getName();

	public String uid;
	public String name;
	public String phone;
	public String password;
	public long birthday;
	public String email;
	public float credit;
	public int sex;
	public String ucode;
	public String avatar;

	public String getBirthday(){
		return DateUtils.parseDate(birthday, null);
	}
	
	/**
	 * Missing numeric keys such as birthday, sex and credit_value become 0; missing strings stay
	 * null.
	 */
	public static User fromJSON(JSONObject json) {
		User user = null;
		try {
			user = new User();
			user.uid = json.getString("uid");
			user.name = json.getString("real_name");
			user.phone = json.getString("phone");
			user.ucode = json.getString("ucode");
			user.birthday = json.getLongValue("birthday");
			user.sex = json.getIntValue("sex");
			user.email = json.getString("email");
			user.avatar = json.getString("head_img");
			user.credit = json.getFloatValue("credit_value");
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			user = null;
		}

		return user;
	}

	public static User fromJSONString(String data) {
		// Unlike Order.fromJSONString, a parse error here is caught too, so malformed text gives
		// null rather than an exception.
		User result = null;
		try {
			JSONObject json = JSON.parseObject(data);

			result = fromJSON(json);
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
		}

		return result;
	}

	public String toJson() {
		return "";
	}
}
