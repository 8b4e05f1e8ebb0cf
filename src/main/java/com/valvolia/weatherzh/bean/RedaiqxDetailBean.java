/*
 * Holds a typhoon's names and its list of path points and is Serializable, so it can be passed
 * whole, provided the list and its items serialize as well.
 */
package com.valvolia.weatherzh.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 热带气旋路径
 */
public class RedaiqxDetailBean implements Serializable {
	/**
	 * Fixed at 1; Java uses it to match serialized copies with this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String chineseName;
	private String englishName;
	private List<RedaiqxDetailItemBean> typhoonItemList;// 路径点

	public void setId(int id) {
		this.id = id;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public List<RedaiqxDetailItemBean> getTyphoonItemList() {
		return typhoonItemList;
	}
	public void setTyphoonItemList(List<RedaiqxDetailItemBean> typhoonItemList) {
		this.typhoonItemList = typhoonItemList;
	}
}
