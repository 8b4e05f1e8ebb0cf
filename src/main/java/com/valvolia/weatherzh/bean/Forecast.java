package com.valvolia.weatherzh.bean;

/**
 * All values are strings, and no accessors are declared, so outside code can reach them only by
 * reflection.
 */
public class Forecast {
	private String weather;//天气  晴阴雨雪等
	private String minTemp;// 城市最低气温
	private String maxTemp;//城市最高气温
	private String currenTemp;//城市实时气温
	private String humidity;//湿度
	private String rain;//降水
	private String wind;//风向
	private String windSpeed;//风速
	private String hpa;//气压
	private String time;//时间
	private String visibility;//能见度：
	private String warning;//报警等级
	private String warningInfo;//报警信息
}
