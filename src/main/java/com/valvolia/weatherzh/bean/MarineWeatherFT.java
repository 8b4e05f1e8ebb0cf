/*
 * Mutable marine forecast record with a setter for every field but getters for only some.
 * compareTo orders records by the order string.
 */
package com.valvolia.weatherzh.bean;

/***
 * 海上预报
 */
public class MarineWeatherFT implements Comparable<MarineWeatherFT> {
	private String name;
	private String weather;
	private String winddirect;
	private String windspeed;
	private String gust;// 阵风
	private String visibi;// 能见度
	/**
	 * qibaotime, inserttime and code can be set but not read back through this class.
	 */
	private String qibaotime;
	private String inserttime;
	private String updatetime;
	private String code;
	private String station;
	private String order;// updatetime 的第3、4个字符

	public void setName(String name) {
		this.name = name;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public String getWinddirect() {
		return winddirect;
	}
	public void setWinddirect(String winddirect) {
		this.winddirect = winddirect;
	}
	public String getWindspeed() {
		return windspeed;
	}
	public void setWindspeed(String windspeed) {
		this.windspeed = windspeed;
	}
	public String getGust() {
		return gust;
	}
	public void setGust(String gust) {
		this.gust = gust;
	}
	public String getVisibi() {
		return visibi;
	}
	public void setVisibi(String visibi) {
		this.visibi = visibi;
	}
	public void setQibaotime(String qibaotime) {
		this.qibaotime = qibaotime;
	}
	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}
	/**
	 * order is set directly by the caller, and nothing here derives it from updatetime.
	 */
	public void setOrder(String order) {
		this.order = order;
	}
	@Override
	public int compareTo(MarineWeatherFT another) {
		// Plain string comparison, so two-digit values sort numerically, e.g. "08" before "14",
		// but "8" would sort after "14". A null order throws NullPointerException.
		return order.compareTo(another.order);
	}
}
