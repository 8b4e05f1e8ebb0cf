/*
 * Mutable holder of one forecast record. Every field is a String kept exactly as set, with one
 * getter and one setter each and no parsing or checks.
 */
package com.valvolia.weatherzh.bean;

/***
 * 预报产品
 */
public class ForecastProduct {
	/**
	 * Fields stay null until their setter runs, so any getter can return null.
	 */
	private String datetime;
	private String publishtime;
	private String stationname;
	private String stationno;
	private String temp;
	/**
	 * weather1 and weather2 are independent strings; nothing here relates them to weathername.
	 */
	private String weather1;
	private String weather2;
	private String weathername;
	private String windd;
	private String windv;

	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getPublishtime() {
		return publishtime;
	}
	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}
	public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
	public String getStationno() {
		return stationno;
	}
	public void setStationno(String stationno) {
		this.stationno = stationno;
	}
	public String getTemp() {
		return temp;
	}
	public void setTemp(String temp) {
		this.temp = temp;
	}
	public String getWeather1() {
		return weather1;
	}
	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}
	public String getWeather2() {
		return weather2;
	}
	public void setWeather2(String weather2) {
		this.weather2 = weather2;
	}
	public String getWeathername() {
		return weathername;
	}
	public void setWeathername(String weathername) {
		this.weathername = weathername;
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
