/*
 * Serializable holder for one city's name, station code, raw JSON string and list of per-station
 * weather records, read and filled through plain getters and setters.
 */
package com.valvolia.weatherzh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and field changes
 * can break reading older serialized instances.
 */
public class City  implements Serializable{
	private String cityName;
	private String stationCode;
	private String jsonstr;
	private List<StationWeather> stationWeathers;

	public List<StationWeather> getStationWeathers() {
		return stationWeathers;
	}

	public void setStationWeathers(List<StationWeather> stationWeathers) {
		this.stationWeathers = stationWeathers;
	}

	public String getJsonstr() {
		return jsonstr;
	}

	public void setJsonstr(String jsonstr) {
		this.jsonstr = jsonstr;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
