package com.valvolia.weatherzh.custom.view;

import android.content.Context;

/**
 * The temperature trend of the city pages; it draws like TempView.
 */
public class TempViewCityWeather extends TempView {

	public TempViewCityWeather(Context context) {
		super(context);
	}
}
