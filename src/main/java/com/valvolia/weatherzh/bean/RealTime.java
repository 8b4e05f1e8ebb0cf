/*
 * Holds one station's live observation: time, position, pressure, temperature, humidity, wind
 * direction and speed averaged over 2 minutes, 10 minutes and 3 seconds, rainfall, and station id
 * and name. Every value is kept as a string, so callers parse numbers themselves, and the only
 * constructor takes all fifteen values in a fixed order.
 */
package com.valvolia.weatherzh.bean;

/***
 * 实况信息
 */
public class RealTime {
	/***
	 * 数据时间
	 */
	private String datetime;
	/***
	 * 经度
	 */
	private String lon;
	/***
	 * 纬度
	 */
	private String lat;
	/***
	 * 气压
	 */
	private String p;
	/***
	 * 气温
	 */
	private String t;
	/***
	 * 湿度
	 */
	private String rh;
	/***
	 * 2分钟平均风向
	 */
	private String wd2;
	/***
	 * 2分钟平均风速
	 */
	private String wf2;
	/***
	 * 10分钟平均风向
	 */
	private String wd10;
	/***
	 * 10分钟平均风速
	 */
	private String wf10;
	/***
	 * 3秒平均风向
	 */
	private String wd3s;
	/***
	 * 3秒平均风速
	 */
	private String wf3s;
	/***
	 * 站点ID
	 */
	private String stationid;
	/***
	 * 站点名称
	 */
	private String stationname;
	
	/***
	 * 降水量
	 */
	private String r;
	/**
	 * The accessors do no checking; the setters accept null or any text.
	 */
	public String getR() {
		return r;
	}
	public void setR(String r) {
		this.r = r;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public String getRh() {
		return rh;
	}
	public void setRh(String rh) {
		this.rh = rh;
	}
	public String getWd2() {
		return wd2;
	}
	public void setWd2(String wd2) {
		this.wd2 = wd2;
	}
	public String getWf2() {
		return wf2;
	}
	public void setWf2(String wf2) {
		this.wf2 = wf2;
	}
	public String getWd10() {
		return wd10;
	}
	public void setWd10(String wd10) {
		this.wd10 = wd10;
	}
	public String getWf10() {
		return wf10;
	}
	public void setWf10(String wf10) {
		this.wf10 = wf10;
	}
	public String getWd3s() {
		return wd3s;
	}
	public void setWd3s(String wd3s) {
		this.wd3s = wd3s;
	}
	public String getWf3s() {
		return wf3s;
	}
	public void setWf3s(String wf3s) {
		this.wf3s = wf3s;
	}
	public String getStationid() {
		return stationid;
	}
	public void setStationid(String stationid) {
		this.stationid = stationid;
	}
	public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
	
	
	/**
	 * The parameter order follows the field declaration order, with rainfall r last; since every
	 * parameter is a String, swapping two of them, such as wd2 and wf2, still compiles but stores
	 * each value in the wrong field.
	 */
	public RealTime(String datetime, String lon, String lat, String p,
			String t, String rh, String wd2, String wf2, String wd10,
			String wf10, String wd3s, String wf3s, String stationid,
			String stationname, String r) {
		super();
		this.datetime = datetime;
		this.lon = lon;
		this.lat = lat;
		this.p = p;
		this.t = t;
		this.rh = rh;
		this.wd2 = wd2;
		this.wf2 = wf2;
		this.wd10 = wd10;
		this.wf10 = wf10;
		this.wd3s = wd3s;
		this.wf3s = wf3s;
		this.stationid = stationid;
		this.stationname = stationname;
		this.r = r;
	}
	
}
