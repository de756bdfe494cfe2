/*
 * Reads company records from JSON, either one object or an array; a record that fails to parse
 * yields null and is left out of the list.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Company implements Serializable {
	
	public String id;
	public String name;
	public String phone; 
	public int callType; // 1为间接拨打,其他为直接拨打
	
	public Company(){}
	
	@Override
	public String toString() {
		// Returns only the name, so text rendering of a company shows that name.
		return name;
	}
	
	public static Company fromJSON(JSONObject j) {
		Company company = null;
		try {
			company = new Company();
			company.id = j.getString("company_id");
			company.name = j.getString("company_name");
			company.phone = j.getString("company_phone");
			// A missing call_type reads as 0, which the comment on callType counts as direct
			// dialing.
			company.callType = j.getIntValue("call_type");
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			// A null object throws on the first read and lands here.
			company = null;
		}
		return company;
	}
	
	
	public static Company fromJSONString(String data) {
		JSONObject json = JSON.parseObject(data);
		return Company.fromJSON(json);
	}
	
	
	public static List<Company> fromJSONArrayString(String data) {
		JSONArray jsonArray = JSON.parseArray(data);
		List<Company> companies = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			Company company = fromJSON(jsonArray.getJSONObject(i));
			if ( company != null ){
				companies.add(company);
			}
		}
		return companies;
	}
}
