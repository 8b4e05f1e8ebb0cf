/*
 * Hands the pager the fragment at each position of the list it was given, and the page count is
 * the list size, so the list must not change without notifying the adapter.
 */
package com.valvolia.weather.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
