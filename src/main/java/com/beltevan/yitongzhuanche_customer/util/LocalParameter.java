/*
 * Process-wide settings store reached through getInstance(). Strings, booleans and coordinates
 * persist in the private "config" SharedPreferences file. The user's details persist as one
 * UserInfo row in an xUtils database. The remaining fields live only in memory and revert to their
 * defaults when the process restarts.
 */
package com.beltevan.yitongzhuanche_customer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltevan.yitongzhuanche_customer.AppContext;
import com.beltevan.yitongzhuanche_customer.pojo.UserInfo;
import com.beltevan.yitongzhuanche_customer.third.baidumap.LocationBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class LocalParameter {
	private SharedPreferences mSpConfig;
	private static LocalParameter localParameter = null;
	private LocalParameter(){
		// AppContext's instance must exist before the first getInstance() call.
		mSpConfig = AppContext.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
	}
	public void saveBoolean(String key, boolean value){
		SharedPreferences.Editor editor = mSpConfig.edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously, so the caller waits for the disk write to finish.
		editor.commit();
	}
	public boolean getBooean(String key,boolean defaultValue){
		return  mSpConfig.getBoolean(key, defaultValue);
	}
	public static LocalParameter getInstance(){
		// The object is created on first use; later calls return that same object.
		if(localParameter == null){
			localParameter = new LocalParameter();
		}
		return localParameter;
	}
	/**
	 * 保存字符串参数
	 */
	public void saveString(String key, String value){
		SharedPreferences.Editor editor = mSpConfig.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public String getString(String key){
		return mSpConfig.getString(key, "");
	}
	/***************经纬度****************/
	public double getLatitude(){
		// Doubles are kept as strings because SharedPreferences has no double type. The built-in
		// default applies until setLatitude has run, and a non-numeric stored value makes
		// parseDouble throw.
		return Double.parseDouble(mSpConfig.getString("latitude","30.665534"));
	}
	public void setLatitude(double latitude){
		// Concatenation uses Double.toString, so for example 30.5 is stored as "30.5", which
		// getLatitude parses back.
		saveString("latitude", latitude+"");
	}
	public double getLongititude(){
		return Double.parseDouble(mSpConfig.getString("longititude", "104.071216"));
	}
	public void setLongititude(double longititude){
		saveString("longititude", longititude+"");
	}
	/***************定位信息****************/
	private LocationBean locationBean;
	public LocationBean getLocationBean() {
		return locationBean;
	}
	public void setLocationBean(LocationBean locationBean) {
		this.locationBean = locationBean;
	}
	
	
	/*******************用户ID*******************/
	public String getId(){
		return mSpConfig.getString("id", "");
	}
	public void setId(String id){
		saveString("id", id);
	}
	/*******************用户输入的邀请码*******************/
	public String getCode(){
		return mSpConfig.getString("code", "");
	}
	public void setCode(String code){
		saveString("code", code);
	}
	/**
	 * In-memory flags like this one start false on every launch and are not persisted.
	 */
	private boolean initSuccessed = false;
	public boolean isInitSuccessed() {
		return initSuccessed;
	}
	public void setInitSuccessed(boolean initSuccessed) {
		this.initSuccessed = initSuccessed;
	}
	/** 是否更新头像 */
	private boolean	updatePhoto = false;
	public boolean isUpdatePhoto() {
		return updatePhoto;
	}
	public void setUpdatePhoto(boolean updatePhoto) {
		this.updatePhoto = updatePhoto;
	}
	/** 用户详细信息 */
	public void saveUserInfo(UserInfo userInfo){
		// A new DbUtils handle is created on each call; database errors are printed and swallowed.
		DbUtils dbUtils = DbUtils.create(AppContext.getInstance().getApplicationContext());
		try {
			dbUtils.saveOrUpdate(userInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public UserInfo getUserInfo(){
		UserInfo userInfo = null;
		DbUtils dbUtils = DbUtils.create(AppContext.getInstance().getApplicationContext());
		try {
			// Only the row with id 1 is read, and deleteUserInfo removes that same row. The result
			// is null when the row is absent or the query fails.
			userInfo = dbUtils.findById(UserInfo.class, 1);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	public void deleteUserInfo(){
		DbUtils dbUtils = DbUtils.create(AppContext.getInstance().getApplicationContext());
		try {
			dbUtils.deleteById(UserInfo.class, 1);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/** cc base 基础信息 */
	private String cclineObjInfo = "";
	public String getCclineObjInfo() {
		return cclineObjInfo;
	}
	public void setCclineObjInfo(String cclineObjInfo) {
		this.cclineObjInfo = cclineObjInfo;
	}
	
	private boolean activityOn = false;
	public void setAtivityOn(boolean value){
		this.activityOn = value;
	}
	public boolean getAtivityOn(){
		return activityOn;
	}
	
	private boolean payWxSuccess = false;
	public boolean isPayWxSuccess() {
		return payWxSuccess;
	}
	public void setPayWxSuccess(boolean payWxSuccess) {
		this.payWxSuccess = payWxSuccess;
	}
}
