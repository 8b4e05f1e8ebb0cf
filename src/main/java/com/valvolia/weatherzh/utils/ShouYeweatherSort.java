/*
 * Sorts three bean lists in place by each bean's compareTo order and returns the same list;
 * Collections.sort is stable and throws on a null list.
 */
package com.valvolia.weatherzh.utils;

import com.valvolia.weatherzh.bean.Integration;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.bean.MarineWeatherFT;

import java.util.Collections;
import java.util.List;

public class ShouYeweatherSort {
	public static List<Integration> getlistAreaWeather(List<Integration> mlAreaWeather) {
		Collections.sort(mlAreaWeather);
		return mlAreaWeather;
	}
	public static List<IsLandWeatherBean> getlistislander(List<IsLandWeatherBean> mlislanderBean) {
		Collections.sort(mlislanderBean);
		return mlislanderBean;
	}
	public static List<MarineWeatherFT> getlistFT(List<MarineWeatherFT> mlFTbean) {
		Collections.sort(mlFTbean);
		return mlFTbean;
	}

}
