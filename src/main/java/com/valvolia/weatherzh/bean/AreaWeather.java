/*
 * Orders by the int order field ascending, and equal orders compare as zero.
 */
package com.valvolia.weatherzh.bean;

/***
 * 区域天气，按预报周期排序
 */
public class AreaWeather implements Comparable<AreaWeather> {
	private int order;

	@Override
	public int compareTo(AreaWeather another) {
		return order < another.order ? -1 : order == another.order ? 0 : 1;
	}
}
