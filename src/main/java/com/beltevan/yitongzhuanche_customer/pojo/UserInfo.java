/*
 * Plain bean for the logged-in user with accessors only and no logic. Every field except id is a
 * String, so numeric data such as user_integral is stored and returned as text.
 */
package com.beltevan.yitongzhuanche_customer.pojo;

/**
 * @Description: 登录用户信息（本地只存一行，id 为 1）
 */
public class UserInfo {
	/**
	 * An int that stays 0 until setId is called.
	 */
	private int id;
	private String ucode;
	private String uid;
	private String user_integral;
	private String real_name;
	private String phone;
	private String head_img;
	private String sex;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUcode() {
		return ucode;
	}
	public void setUcode(String ucode) {
		this.ucode = ucode;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUser_integral() {
		return user_integral;
	}
	public void setUser_integral(String user_integral) {
		this.user_integral = user_integral;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
}
