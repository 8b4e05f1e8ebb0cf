/*
 * Fills a grid with one warning icon per WarningBean, reusing recycled cells through a tagged
 * ViewHolder. Each icon is chosen from the bean's trimmed type and level. Tapping any icon starts
 * WarningAct with a Bundle stored under the extra "title". The click does not depend on which cell
 * was tapped, so every icon opens the same screen with the same data.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.WarningAct;
import com.valvolia.weatherzh.bean.WarningBean;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference; the grid's size and icons follow this list as it stands when the grid
	 * asks.
	 */
	private List<WarningBean> warningBeans;
	public MyGridViewAdapter(Context context,
			List<WarningBean> warningBeans) {
		this.context = context;
		this.warningBeans = warningBeans;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return warningBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return warningBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new cells are inflated; recycled cells reuse the holder kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.testfra_adapter, null);
			holder = new ViewHolder();
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.shouyegridviewimageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type and level are trimmed before the lookup, so surrounding whitespace in the bean
		// does not change the chosen icon.
		ImageAreaWeatherUtils.setWarningBitmap(context, warningBeans.get(position).getType().toString().trim(), warningBeans.get(position).getLevel().toString().trim(), holder.imageview);
		// A new listener is attached on every bind. It carries no position, so every cell behaves
		// the same.
		holder.imageview.setOnClickListener(new MywarningGridViewOnClick());
		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageview;
	}

	/**
	 * An inner class, so it uses the adapter's context to build the intent and start the activity.
	 */
	private class MywarningGridViewOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The string goes inside a Bundle, and that Bundle is the extra. The receiver must
			// read the Bundle extra "title" first, then the string "title" from it.
			Bundle bundle = new Bundle();
			bundle.putString("title", "预警信号");
			Intent intent = new Intent(context,
					WarningAct.class);
			intent.putExtra("title", bundle);
			context.startActivity(intent);
		}
	}

}
