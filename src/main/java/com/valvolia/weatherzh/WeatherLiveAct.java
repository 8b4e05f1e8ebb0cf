/*
 * Empty activity: it runs the base setup but sets no layout or views.
 */
package com.valvolia.weatherzh;

import android.os.Bundle;

public class WeatherLiveAct extends BaseActivity{

	@Override
	protected void initView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
