/*
 * Records one warning signal. All five values are set once through the constructor and there are
 * no setters. The type, level, warning time and area code can be read back.
 */
package com.valvolia.weatherzh.bean;

/***
 * 预警信号
 */
public class WarningBean {
	private String name;
	private String type;// 预警类型
	private String level;// 预警级别
	private String warnTime;
	private String areaCode;

	public WarningBean(String name, String type, String level, String warnTime,
			String areaCode) {
		super();
		this.name = name;
		this.type = type;
		this.level = level;
		this.warnTime = warnTime;
		this.areaCode = areaCode;
	}
	public String getType() {
		return type;
	}
	public String getLevel() {
		return level;
	}
	public String getWarnTime() {
		return warnTime;
	}
	public String getAreaCode() {
		return areaCode;
	}
}
