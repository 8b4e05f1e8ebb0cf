/*
 * Screen that only inflates R.layout.test; initView is empty, so no views are bound and no data is
 * loaded.
 */
package com.valvolia.weatherzh;

import android.os.Bundle;

import com.valvolia.weatherzh_pro.R;

public class ImportantWeatherAct extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
	}
	
	@Override
	protected void initView() {
		
	}

}
