/*
 * Holds one signed-in user's record as plain fields. Each of the eleven fields has a setter that
 * stores its argument as given, null included, with no checks. Only id, path, function, unit, lat
 * and lon have getters, so the name, password, phone, real name and update time can be set but not
 * read back through this class.
 */
package com.valvolia.weatherzh.bean;

/***
 * 登录用户信息
 */
public class User {
	private int id;
	private String userName;
	private String password;
	private String phoneNum;
	private String realName;
	private String updateTime;
	private String path;// 背景图片地址
	private String function;
	private String unit;// 单位
	/**
	 * Latitude and longitude are kept as text, so any numeric use has to parse them first.
	 */
	private String lat;
	private String lon;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
}
