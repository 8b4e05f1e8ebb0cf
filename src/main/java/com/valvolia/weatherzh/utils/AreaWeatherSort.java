/*
 * Static helpers that sort four kinds of bean list in place, using each bean's own compareTo
 * order, and hand back the same list object, so callers may ignore the return value.
 */
package com.valvolia.weatherzh.utils;

import com.valvolia.weatherzh.bean.AreaWeather;
import com.valvolia.weatherzh.bean.LiveIndexOf;
import com.valvolia.weatherzh.bean.RadarBean;
import com.valvolia.weatherzh.bean.SatelliteCbean;

import java.util.Collections;
import java.util.List;

public class AreaWeatherSort {

	public static List<AreaWeather> getlistAreaWeather(List<AreaWeather> mlAreaWeather) {
		// Collections.sort is stable, so equal beans keep their input order; a null list throws
		// NullPointerException.
		Collections.sort(mlAreaWeather); 
		return mlAreaWeather;
	}
	public static List<SatelliteCbean> getlistSatelliteC(List<SatelliteCbean> mlSatellite) {
		Collections.sort(mlSatellite);
		return mlSatellite;
	}
	public static List<RadarBean> getlistRadarBean(List<RadarBean> mlRadar) {
		Collections.sort(mlRadar);
		return mlRadar;
	}
	public static List<LiveIndexOf> getlistLiveIndexOf(List<LiveIndexOf> mAqlist) {
		Collections.sort(mAqlist);
		return mAqlist;
	}




}
