/*
 * Shows a list of Province items to a wheel: getItemsCount returns the list size, and getItemText
 * returns the name at an index. An index out of range throws from List.get.
 */
package com.valvolia.weatherzh.wheel.widget;

import android.content.Context;

import com.valvolia.weatherzh.bean.Province;

import java.util.List;

/**
 * Shows each Province of the list by its name.
 */
public class ProvinceWheelAdapter {
	/**
	 * Holds the reference that was passed in, so later changes to that list show up in the count
	 * and the texts.
	 */
	private List<Province> items;

	public ProvinceWheelAdapter(Context context, List<Province> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public String getItemText(int index) {
		return items.get(index).getName();
	}
}
