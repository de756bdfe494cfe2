/*
 * Parses route records, each joining a from address and a to address with two prices, and turns a
 * list of them into Address lists. extrctAddress collects every distinct endpoint, and
 * filterByAddress finds the endpoints that share a line with one chosen address. Both rebuild
 * Address objects from the line fields on each call and compare them with Address.equals.
 */
package com.beltevan.yitongzhuanche_customer.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltevan.yitongzhuanche_customer.common.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Line implements Serializable{

	public static final String TAG = Line.class.getName();
	public String id;
	public String companyID;
	public String fromAddressID;
	public String toAddressID;
	
	public String fromAddress;
	public String toAddress;
	public String fromAddressCity;
	public String toAddressCity;
	public double pcPrice;
	public double zcPrice;
	
	public Line(){}
	

	public static Line fromJSON(JSONObject j) {
		
		Line l = null;
		try {
			l = new Line();
			l.id = j.getString("id");
			l.companyID = j.getString("company_id");
			l.pcPrice = j.getDoubleValue("pc_price");
			l.zcPrice = j.getDoubleValue("zc_price");
			l.fromAddressID = j.getString("addr_id");
			l.fromAddress = j.getString("addr_name");
			l.fromAddressCity = j.getString("addr_city");
			l.toAddressID = j.getString("to_addr_id");
			l.toAddress = j.getString("to_addr_name");
			l.toAddressCity = j.getString("to_addr_city");
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			// A null j or a read failure ends here, and the array parser leaves that entry out.
			l = null;
		}
		return l;
	}


	public static List<Line> fromJSONArrayString(String data) {
		JSONArray jsonArray = JSON.parseArray(data);
		List<Line> lines = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			Line l = fromJSON(jsonArray.getJSONObject(i));
			if ( l != null ){
				lines.add(l);
			}
		}
		return lines;
	}

	
	public static List<Address> extrctAddress(List<Line> olines) {
		List<Address> addresses = new ArrayList<>();
		for (Line line : olines) {			
			
			Address from = new Address();
			from.id = line.fromAddressID;
			from.name = line.fromAddress;
			from.city = line.fromAddressCity;
			// Keeps first-seen order, so lines A→B and B→C give A, B, C when Address.equals
			// matches the repeated B.
			if (!addresses.contains(from)){
				addresses.add(from);
			}
			Address to = new Address();
			to.id = line.toAddressID;
			to.name = line.toAddress;
			to.city = line.toAddressCity;
			if (!addresses.contains(to)){
				addresses.add(to);
			}
		}
		return addresses;
	}

	public static List<Address> filterByAddress(Address oa, List<Line> olines) {
		
		List<Address> addresses = new ArrayList<Address>();
		for (Line actualLine : olines) {
			
			Address from = new Address();
			from.id = actualLine.fromAddressID;
			from.name = actualLine.fromAddress;
			from.city = actualLine.fromAddressCity;
			
			Address to = new Address();
			to.id = actualLine.toAddressID;
			to.name = actualLine.toAddress;
			to.city = actualLine.toAddressCity;
			
			// Collects the opposite end of each line touching oa, in list order and without
			// removing duplicates: for oa B with lines A→B and B→C the result is A, C. A line
			// whose ends both equal oa adds only its to end.
			if (from.equals(oa)){
				addresses.add(to);
			}else if(to.equals(oa)){
				addresses.add(from);
			}
		}
		return addresses;
	}
	
	
	@Override
	public String toString() {
		return String.format("%s -> %s", fromAddress,toAddress);
	}
}
