/*
 * Holds a located point with its place names; equals compares only district, so coordinates, town
 * and city do not affect equality.
 */
package com.beltevan.yitongzhuanche_customer.models;

import java.io.Serializable;

public class LocationAddress implements Serializable{
	
	public double longitude;
	public double latitude;
	public String district; 
	public String town; 
	public String city;
	
	@Override
	public boolean equals(Object oa) {
		if (oa == null ||  oa.getClass() != LocationAddress.class){
			return false;
		}
		return ((LocationAddress)oa).district.equals(this.district);
	}
}
