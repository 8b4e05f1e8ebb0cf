/*
 * Holds one area forecast with every value stored as passed to the constructor. The fields are
 * read-only afterwards, since there are no setters, and compareTo sorts by the order string read
 * as an integer.
 */
package com.valvolia.weatherzh.bean;

/***
 * 海岛/本地预报，按预报周期(order)排序
 */
public class IsLandWeatherBean implements Comparable<IsLandWeatherBean> {
	private int id;
	/**
	 * Kept as a String but parsed by compareTo, so it must hold an integer before sorting.
	 */
	private String order;// 预报周期
	/**
	 * nationCode is an int here, unlike the String nationCode kept by Integration.
	 */
	private int nationCode;
	private String areaName;
	private String title;
	private String keyWords;
	private String forecastTime;// yyyy-MM-dd HH:mm:ss
	private String weatherDesc;
	private String weatherRegime;
	private String maxTemperature;
	private String minTemperature;
	private String windDirection;
	private String windSpeed;
	private String windPower;
	private String gustWind;
	private String maxHumidity;
	private String minHumidity;
	private String weatherPhenomenon;
	private String maxAirTemperature;
	private String minAirTemperature;
	private String humidity;
	private String temperature;

	/**
	 * The constructor is the only way to set fields, and nothing is parsed or checked here.
	 */
	public IsLandWeatherBean(int id, String order, int nationCode,
			String areaName, String title, String keyWords,
			String forecastTime, String weatherDesc, String weatherRegime,
			String maxTemperature, String minTemperature,
			String windDirection, String windSpeed, String windPower,
			String gustWind, String maxHumidity, String minHumidity,
			String weatherPhenomenon, String maxAirTemperature,
			String minAirTemperature, String humidity, String temperature) {
		// Calls Object's constructor, since there is no other superclass.
		super();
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
		this.gustWind = gustWind;
		this.maxHumidity = maxHumidity;
		this.minHumidity = minHumidity;
		this.weatherPhenomenon = weatherPhenomenon;
		this.maxAirTemperature = maxAirTemperature;
		this.minAirTemperature = minAirTemperature;
		this.humidity = humidity;
		this.temperature = temperature;
	}
	/**
	 * Returns the raw string, not the parsed number.
	 */
	public String getOrder() {
		return order;
	}
	public String getAreaName() {
		return areaName;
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
	public String getGustWind() {
		return gustWind;
	}
	public String getMaxHumidity() {
		return maxHumidity;
	}
	public String getMinHumidity() {
		return minHumidity;
	}
	@Override
	public int compareTo(IsLandWeatherBean another) {
		// order is an integer string, compared as a number.
		int o1 = Integer.parseInt(order);
		// Parsing happens on every comparison, and null or non-integer text throws
		// NumberFormatException out of the sort.
		int o2 = Integer.parseInt(another.order);
		// The numeric compare puts "9" before "10", an order String.compareTo would reverse, and
		// treats "07" and "7" as equal.
		return o1 < o2 ? -1 : o1 == o2 ? 0 : 1;
	}
}
