/*
 * Blank placeholder page: onCreateView returns a new empty View and initView does nothing, so no
 * layout is inflated.
 */
package com.valvolia.weatherzh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContentFra extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new View(getActivity());
	}

	@Override
	protected void initView(View mView) {

	}
}
