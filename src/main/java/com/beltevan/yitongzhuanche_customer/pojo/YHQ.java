/*
 * Serializable coupon bean with accessors only. serialVersionUID is fixed at 1L, so serialized
 * instances still load after field-compatible edits. coupon_expired is the only numeric field;
 * amounts, type and status are kept as Strings.
 */
package com.beltevan.yitongzhuanche_customer.pojo;

import java.io.Serializable;

/**
 * @Description: 优惠券
 */
public class YHQ implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coupon_id;
	private String coupon_worth;
	private String coupon_type;
	/** 过期时间（秒） */
	private long coupon_expired;
	private String coupon_use_worth;
	private String coupon_status;

	public String getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getCoupon_worth() {
		return coupon_worth;
	}
	public void setCoupon_worth(String coupon_worth) {
		this.coupon_worth = coupon_worth;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public long getCoupon_expired() {
		return coupon_expired;
	}
	public void setCoupon_expired(long coupon_expired) {
		this.coupon_expired = coupon_expired;
	}
	public String getCoupon_use_worth() {
		return coupon_use_worth;
	}
	public void setCoupon_use_worth(String coupon_use_worth) {
		this.coupon_use_worth = coupon_use_worth;
	}
	public String getCoupon_status() {
		return coupon_status;
	}
	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}
}
