package com.valvolia.weatherzh.bean;

/***
 * 首页综合天气：实况(realTime)加一条预报(weatherArray)，按预报周期(order)排序
 */
public class Integration implements Comparable<Integration> {
	// 实况
	private String datetime;
	private String lon;
	private String lat;
	private String p;
	private String t;
	private String rh;
	private String wd2;
	private String wf2;
	private String wd10;
	private String wf10;
	private String wd3s;
	private String wf3s;
	private String stationid;
	private String r;
	// 预报
	private int id;
	private int order;
	private String nationCode;
	private String areaName;
	private String title;
	private String keyWords;
	private String forecastTime;
	private String weatherDesc;
	private String weatherRegime;
	private String maxTemperature;
	private String minTemperature;
	private String windDirection;
	private String windSpeed;
	private String windPower;
	private String maxHumidity;
	private String minHumidity;
	private String weatherPhenomenon;
	private String maxAirTemperature;
	private String minAirTemperature;
	private String humidity;
	private String temperature;

	public Integration(String datetime, String lon, String lat, String p,
			String t, String rh, String wd2, String wf2, String wd10,
			String wf10, String wd3s, String wf3s, String stationid, String r) {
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
		this.r = r;
	}
	public Integration(String datetime, String lon, String lat, String p,
			String t, String rh, String wd2, String wf2, String wd10,
			String wf10, String wd3s, String wf3s, String stationid, String r,
			int id, int order, String nationCode, String areaName, String title,
			String keyWords, String forecastTime, String weatherDesc,
			String weatherRegime, String maxTemperature, String minTemperature,
			String windDirection, String windSpeed, String windPower,
			String maxHumidity, String minHumidity, String weatherPhenomenon,
			String maxAirTemperature, String minAirTemperature, String humidity,
			String temperature) {
		this(datetime, lon, lat, p, t, rh, wd2, wf2, wd10, wf10, wd3s, wf3s, stationid, r);
		this.id = id;
		this.order = order;
		this.nationCode = nationCode;
		this.areaName = areaName;
		this.title = title;
		this.keyWords = keyWords;
		this.forecastTime = forecastTime;
		this.weatherDesc = weatherDesc;
		this.weatherRegime = weatherRegime;
		this.maxTemperature = maxTemperature;
		this.minTemperature = minTemperature;
		this.windDirection = windDirection;
		this.windSpeed = windSpeed;
		this.windPower = windPower;
		this.maxHumidity = maxHumidity;
		this.minHumidity = minHumidity;
		this.weatherPhenomenon = weatherPhenomenon;
		this.maxAirTemperature = maxAirTemperature;
		this.minAirTemperature = minAirTemperature;
		this.humidity = humidity;
		this.temperature = temperature;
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
	public String getR() {
		return r;
	}
	public void setR(String r) {
		this.r = r;
	}
	public String getForecastTime() {
		return forecastTime;
	}
	public String getWeatherDesc() {
		return weatherDesc;
	}
	public String getWeatherRegime() {
		return weatherRegime;
	}
	public String getMaxTemperature() {
		return maxTemperature;
	}
	public String getMinTemperature() {
		return minTemperature;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public String getWindSpeed() {
		return windSpeed;
	}
	@Override
	public int compareTo(Integration another) {
		return order < another.order ? -1 : order == another.order ? 0 : 1;
	}
}
