/*
 * Plain holder for a name, a code and a scode, each a String with a getter and setter and no
 * checks.
 */
package com.valvolia.weatherzh.bean;

/***
 * 省市县 (tbl_all_city)
 */
public class Province {
	private String name;
	private String code;
	private String scode;// 气象站号

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
}
