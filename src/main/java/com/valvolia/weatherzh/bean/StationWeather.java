/*
 * Serializable, mutable record of one station forecast with every value held as a String. Some
 * fields have only setters, so dateTime, weather1 and weather2 can be written but not read through
 * this class.
 */
package com.valvolia.weatherzh.bean;

import java.io.Serializable;

/***
 * 站点预报
 */
public class StationWeather implements Serializable {
	/**
	 * Fixed, so serialized copies match this class as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Values are stored as set, and no date or time string is parsed here.
	 */
	private String dateTime;
	private String publishTime;// 发布时间 yyyy-MM-dd HH:mm:ss
	private String stationName;
	private String stationNo;
	private String temp;// 低温℃/高温℃
	private String weather1;
	private String weather2;
	private String weatherName;
	private String windd;
	private String windv;

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationNo() {
		return stationNo;
	}
	public void setStationNo(String stationNo) {
		this.stationNo = stationNo;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}
	public void setWeather2(String weather2) {
		this.weather2 = weather2;
	}
	public String getWeatherName() {
		return weatherName;
	}
	public void setWeatherName(String weatherName) {
		this.weatherName = weatherName;
	}
	public String getWindd() {
		return windd;
	}
	public void setWindd(String windd) {
		this.windd = windd;
	}
	public String getWindv() {
		return windv;
	}
	public void setWindv(String windv) {
		this.windv = windv;
	}
}
