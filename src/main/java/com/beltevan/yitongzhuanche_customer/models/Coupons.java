/*
 * Parses coupons from JSON text, either one object or an array, each with an optional attached
 * Line; a record that fails to parse becomes null and the array form drops it. isChoosed and
 * isActivate are not read from JSON and start as false and true for the caller to set. Two coupons
 * are equal when their ids are equal, both null included.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Coupons implements Serializable {

	public static final String TAG = Coupons.class.getName();

	public static final int COUPON_TYPE_ALONE = 0;
	public static final int COUPON_TYPE_COOP = 1;
	
	public static final int TAX_TYPE_NONE = 0;
	public static final int TAX_TYPE_CHARTERED = 1;
	public static final int TAX_TYPE_POOL = 2;
	
	public String id;
	public String name;
	public String code;
	public int useType;
	
	public int taxType;
	public double worth;
	public double useWorth;
	public long expiredDate;
	public String lineID;
	
	public Line line;
	
	public boolean isChoosed = false;
	public boolean isActivate = true;

	public Coupons() {
	}
	
	public String getExpireTime(){
		return TimeUtils.parseTime(expiredDate, "yyyy-MM-dd");
	}

	private static Coupons fromJSON(JSONObject j) {
		Coupons coupon = null;
		try {
			coupon = new Coupons();
			coupon.id = j.getString("coupon_id");
			coupon.name = j.getString("coupon_name");
			coupon.code = j.getString("coupon_code");
			coupon.worth = j.getDoubleValue("coupon_worth");
			coupon.useWorth = j.getDoubleValue("coupon_use_worth");
			coupon.useType = j.getIntValue("coupon_type");
			coupon.taxType = j.getIntValue("tax_type");
			coupon.expiredDate = j.getLongValue("coupon_expired");
			coupon.lineID = j.getString("line_id");
			// 线路ID为"0"时优惠券不限线路
			if (!coupon.lineID.equals("0")) {
				// If line_info is absent, Line.fromJSON catches its own failure and returns null,
				// so the coupon is kept with line null.
				coupon.line = Line.fromJSON(j.getJSONObject("line_info"));
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			coupon = null;
		}
		return coupon;
	}

	public static Coupons fromJSONString(String data) {
		JSONObject json = JSON.parseObject(data);
		return Coupons.fromJSON(json);
	}

	public static List<Coupons> fromJSONArrayString(String data) {
		JSONArray jsonArray = JSON.parseArray(data);
		List<Coupons> coupons = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			Coupons coupon = fromJSON(jsonArray.getJSONObject(i));
			if (coupon != null) {
				coupons.add(coupon);
			}
		}
		return coupons;
	}

	@Override
	public boolean equals(Object object) {
		// Only the exact class matches, so an instance of a subclass is never equal.
		return (object.getClass() == Coupons.class
				&& (id == null ? ((Coupons) object).id == null : id.equals(((Coupons) object).id)));
	}

	public String toJson() {
		return "";
	}
}
