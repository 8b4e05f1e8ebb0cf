/*
 * One entry of the typhoon list. ListViewApdapterRedaiqx puts id, both names and fromDate into a
 * row, turning id into text. Fields start as 0 or null.
 */
package com.valvolia.weatherzh.bean;

/***
 * 热带气旋列表项
 */
public class RedaiqxBean {
	private int id;
	private String chineseName;
	private String englishName;
	private String fromDate;// 起始日期

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	public String getEnglishName() {
		return englishName;
	}
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
}
