package com.valvolia.weather.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view. Every page counts as changed on notifyDataSetChanged, so a new view list is
 * laid out again.
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> mViewList;

	public MyPagerAdapter(List<View> viewList) {
		this.mViewList = viewList;
	}

	public void setmViewList(List<View> viewList) {
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
