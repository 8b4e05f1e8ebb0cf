/*
 * Backs a list view with one row per city name. The count and the items come straight from the
 * list given to the constructor, and getView writes the name at each position into the row's text
 * view.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.util.List;

/**
 * City names, one row each. It keeps the caller's list, so refilling that list and calling
 * notifyDataSetChanged shows the new names.
 */
public class DelCityAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> cityNames;

	public DelCityAdapter(Context context, List<String> cityNames) {
		this.cityNames = cityNames;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cityNames.size();
	}

	@Override
	public Object getItem(int position) {
		return cityNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView inflates a new row, and a recycled row is refilled instead.
		// Passing attachToRoot false leaves adding the row to the list itself.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ada_delcity, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.ada_delcity_text_name);
		name.setText(cityNames.get(position));
		return convertView;
	}
}
