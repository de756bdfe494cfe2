/*
 * Turns the server's order JSON into a flat Order and formats its fields as display strings for
 * the customer screens. The static entry points parse text and pass each object to the private
 * fromJSON, which copies the top-level keys. It then adds the optional passenger fields, a Line, a
 * Car and a Coupons list when those nested parts are present. Any exception during that mapping is
 * logged and yields null instead of a partial order. The array entry point drops such nulls.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.StringUtils;
import com.beltevan.yitongzhuanche_customer.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {
	
	/**
	 * 包车服务
	 */
	public static final int TAX_TYPE_CHARTERED = 1;
	
	/**
	 * 拼车服务
	 */
	public static final int TAX_TYPE_SHARED = 2;
	
	/**
	 * 代支付
	 */
	public static final int ORDER_STATUS_NOPAY = 1;
	
	/**
	 * 已完成或已取消
	 */
	public static final int ORDER_STATUS_FINISH = 0;
	
	/**
	 * 进行中
	 */
	public static final int ORDER_STATUS_UNDERWAY = 2;
	
	public static final String TAG = Order.class.getName();
	
	public String id;
	public int taxType; // 包车拼车
	public int tripType; // 用车时间类型、到达目的地时间类型
	public String toAddress; // 目的地
	public double toAddressLng;
	public double toAddressLat;
	public double price; // 原价
	public double actualPrice; // 实付
	public long createTime;
	public long presetTime;
	/**
	 * Raw codes copied from the status and controll keys; a missing key leaves 0.
	 */
	public int status;
	public int control;
	public float appraise;
	
	public int isArrived; // 是否到达目的地
	public int isDriverAgree; // 是否司机确定
	public int payType; // 支付方式
	public int payStatus; // 支付状态
	public long payTime; // 支付时间
	public int pickStatus;
	public int contentStatus; // 是否有投诉
	public int statusControl; // 0完成  2代支付  
	public String passengerID;
	public String passengerName;
	public String passengerAvatar;
	public String passengerPhone;
	public double passengerLng;
	public double passengerLat;
	public float passengerCredit;
	public int passengerNum;
	public Car car;
	public Line line;
	/**
	 * Starts as an empty list, so callers can iterate it even when the JSON has no coupon_info.
	 */
	public List<Coupons> couponses = new ArrayList<Coupons>();
	
	//用车时间
	public String getCreateTime(){
		return TimeUtils.parseTime(createTime, null);
	}
	
	//约车时间
	public String getTakeTime(){
		return TimeUtils.parseTime(presetTime, null);
	}
	
	/**
	 * Any value other than 1 is shown as 拼车, including 0 from a missing tax_type.
	 */
	public String getTaxTypeString(){
		return taxType == TAX_TYPE_CHARTERED 
				? "包车"
				: "拼车";
	}
	
	/**
	 * Only 1 and 2 change the label; every other value, including 0 from a missing pay_way, falls
	 * back to the default text.
	 */
	public String getPayTypeString(){
		String type = "微信支付";
		if(payType == 1)
			type = "支付宝支付";
		else if(payType == 2)
			type = "现金支付";
		
		return type;
	}
	
	/**
	 * The discount is derived, not read from coupon_info: price 30.0 and actualPrice 25.0 give
	 * 5.0. It is rounded to the fen, so 30.3 - 25.1 shows 5.2.
	 */
	public String getCouponsTotalPriceString(){
		return price > actualPrice
				? String.format("优惠券抵扣%s元", Math.round((price - actualPrice) * 100) / 100.0)
				: "未使用优惠券";
	}
	
	public String getActuallPayString(){
		// actualPrice is formatted through %s, so 25.0 prints as "25.0" and, unlike the discount,
		// is not rounded.
		return String.format("实付%s元", actualPrice);
	}
	
	/**
	 * The getXxxValue calls return 0 for a missing key, so numeric fields default to 0 while
	 * string fields stay null. Any exception, such as a coupon element that is not an object,
	 * discards the whole order.
	 */
	private static Order fromJSON(JSONObject json){
		Order order = null;
		try{
			order = new Order();
			order.id = json.getString("order_id");
			order.taxType = json.getIntValue("tax_type");
			order.tripType = json.getIntValue("trip_type");
			order.price = json.getDoubleValue("price");
			order.actualPrice = json.getDoubleValue("s_pay_money");
			order.appraise = json.getFloatValue("contents_level");
			order.toAddressLng = json.getDoubleValue("to_addr_lng");
			order.toAddressLat = json.getDoubleValue("to_addr_lat");
			order.toAddress = json.getString("to_address");
			order.isArrived = json.getIntValue("is_arrive");
			order.isDriverAgree = json.getIntValue("is_agree");
			order.payType = json.getIntValue("pay_way");
			order.payStatus = json.getIntValue("pay_status");
			order.payTime = json.getLongValue("pay_time");
			order.pickStatus = json.getIntValue("pick_status");
			order.contentStatus = json.getIntValue("is_contents");
			order.statusControl = json.getIntValue("status_controll");
			order.createTime = json.getLongValue("create_time");
			order.status = json.getIntValue("status");
			order.control = json.getIntValue("controll");
			order.presetTime = json.getLongValue("preset_time");
								
			// An absent or empty passenger_info skips the block, leaving the passenger fields null
			// or 0.
			if(!StringUtils.isEmpty(json.getString("passenger_info"))){
				JSONObject passengerObj = json.getJSONObject("passenger_info");
				if (passengerObj != null) {
					order.passengerID = passengerObj.getString("passenger_id");
					order.passengerName = passengerObj.getString("real_name");
					order.passengerAvatar = passengerObj.getString("head_img");
					order.passengerPhone = passengerObj.getString("passenger_phone");
					order.passengerCredit = passengerObj.getFloatValue("credit_value");
					// These three are read from the order object itself, not from passenger_info,
					// yet they are set only when passenger_info is present.
					order.passengerLng = json.getDoubleValue("tax_lng");
					order.passengerLat = json.getDoubleValue("tax_lat");
					order.passengerNum = json.getIntValue("people");
				}
			}
			
			if(!StringUtils.isEmpty(json.getString("order_line_info"))){
				JSONObject lineObj = json.getJSONObject("order_line_info");
				if (lineObj != null) {
					// Line is created only here, so order.line stays null for an order without
					// order_line_info and callers must check it.
					order.line = new Line();
					order.line.id = lineObj.getString("line_id");
					// The line's name key is its starting place and to_name its destination.
					order.line.fromAddress = lineObj.getString("name");
					order.line.fromAddressID = lineObj.getString("addr_id");
					order.line.toAddress = lineObj.getString("to_name");
					order.line.toAddressID = lineObj.getString("to_addr_id");
				}
			}
			
			if(!StringUtils.isEmpty(json.getString("car_info"))){
				JSONObject carObj = json.getJSONObject("car_info");
				if(carObj != null){
					// As with line, car stays null when car_info is missing or empty.
					order.car = new Car();
					order.car.driverID = json.getJSONObject("car_info").getString("uid");
					order.car.driverName = json.getJSONObject("car_info").getString("real_name");
					order.car.driverAvatar = json.getJSONObject("car_info").getString("head_img");
					order.car.driverCredit = json.getJSONObject("car_info").getFloatValue("credit_value");
					order.car.driverPhone = json.getJSONObject("car_info").getString("tel");
					order.car.id = json.getJSONObject("car_info").getString("car_id");
					order.car.color = json.getJSONObject("car_info").getString("car_color");
					order.car.brand = json.getJSONObject("car_info").getString("car_brand");
					// The key is read as cart_num.
					order.car.number = json.getJSONObject("car_info").getString("cart_num");
				}
			}
			
			// coupon_info must be an array, and each element is cast to JSONObject; a non-object
			// element throws, and the catch below turns the order into null.
			if(!StringUtils.isEmpty(json.getString("coupon_info"))){
				JSONArray couponArr = json.getJSONArray("coupon_info");
				for(int i = 0; i < couponArr.size(); i++){
					Coupons coupons = new Coupons();
					coupons.id = ((JSONObject)couponArr.get(i)).getString("coupon_id");
					coupons.name = ((JSONObject)couponArr.get(i)).getString("coupon_name");
					coupons.worth = ((JSONObject)couponArr.get(i)).getDoubleValue("coupon_price");
					order.couponses.add(coupons);
				}
			}
		}catch(Exception e){
			LogUtils.e(TAG, e.getMessage());
			order = null;
		}
		
		return order;
	}
	
	public String toJson(){
		return "";
	}
	
	/**
	 * Malformed text throws from JSON.parseObject outside fromJSON's try, so unlike mapping errors
	 * it reaches the caller.
	 */
	public static Order fromJSONString(String data){
	    JSONObject object = JSON.parseObject(data);
	    
		return fromJSON(object);
	}
	
	/**
	 * Elements that fail to map are skipped: an array of 3 where one throws during mapping gives a
	 * list of 2. Parse errors from JSON.parseArray propagate.
	 */
	public static List<Order> fromJSONArrayString(String data){
		JSONArray jsons = JSON.parseArray(data);
		List<Order> orders = new ArrayList<Order>();
		for(int i = 0; i < jsons.size(); i++){
			Order order = Order.fromJSON(jsons.getJSONObject(i));
			if(order != null)
				orders.add(order);
		}
		
		return orders;
	}

}
