/*
 * Fragment whose initView is empty, so it binds nothing in its layout.
 */
package com.valvolia.weatherzh.fragment;

import android.view.View;

public class TemperatureFra extends BaseFragment {

	@Override
	protected void initView(View mView) {
	}

}
