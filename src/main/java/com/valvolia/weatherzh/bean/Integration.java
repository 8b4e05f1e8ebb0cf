/*
 * Combines a RealTime observation with one forecast's fields in a single object. The long
 * constructor fills both parts, and compareTo sorts a list of them by the int order field
 * ascending. Only some of the forecast fields have getters here.
 */
package com.valvolia.weatherzh.bean;

/***
 * 首页综合天气：实况(realTime)加一条预报(weatherArray)，按预报周期(order)排序
 */
public class Integration extends RealTime implements Comparable<Integration> {
	// 预报
	private int id;
	/**
	 * Sort key for compareTo; no getter here exposes it.
	 */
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

	/**
	 * Passes the observation values to RealTime with null in the argument after stationid and r
	 * last. The forecast fields keep their defaults, 0 for ints and null for strings.
	 */
	public Integration(String datetime, String lon, String lat, String p,
			String t, String rh, String wd2, String wf2, String wd10,
			String wf10, String wd3s, String wf3s, String stationid, String r) {
		super(datetime, lon, lat, p, t, rh, wd2, wf2, wd10, wf10, wd3s, wf3s, stationid, null, r);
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
		// Chains to the short constructor first, so the RealTime part is set before the forecast
		// fields.
		this(datetime, lon, lat, p, t, rh, wd2, wf2, wd10, wf10, wd3s, wf3s, stationid, r);
		// id, order and the other forecast values are stored as passed, without checks.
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
		// Compares with < and == instead of subtracting, so extreme values such as
		// Integer.MIN_VALUE against 1 cannot overflow into the wrong sign. For example, 1 against
		// 3 gives -1.
		return order < another.order ? -1 : order == another.order ? 0 : 1;
	}
}
