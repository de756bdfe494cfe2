/*
 * Holds one car and its driver, which fromJSON reads from a single flat JSON object where the car
 * keys and driver keys sit side by side.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Car implements Serializable{

	public String id;
	public String color;
	public String brand;
	public String number;
	
	public String driverID;
	public String driverName;
	public String driverAvatar;
	public String driverPhone;
	public float driverCredit;
	
	public String getFeature(){
		// Joins color and brand with a dot, so "white" and "sedan" give "white.sedan"; a null
		// field prints as "null".
		return String.format("%s.%s", color,brand);
	}

	
	public static Car fromJSON(JSONObject j) {
		
		Car car = new Car();
		car.id = j.getString("car_id");
		car.color = j.getString("car_color");
		car.brand = j.getString("car_brand");
		car.number = j.getString("car_num");
		car.driverID = j.getString("uid");
		car.driverAvatar = j.getString("avatar_url");
		car.driverName = j.getString("real_name");
		car.driverCredit = j.getFloatValue("credit_value");
		car.driverPhone = j.getString("sj_phone");
		return car;
	}
}
