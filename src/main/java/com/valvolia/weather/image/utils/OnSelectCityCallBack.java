/*
 * Callback that receives the station code and name of a chosen city.
 */
package com.valvolia.weather.image.utils;

public interface OnSelectCityCallBack {
	public void onSelectItem(String cityStationcode, String cityName);
}
