/*
 * Fills one typhoon row per RedaiqxBean. The row's four text views are kept in a ViewHolder stored
 * as the row's tag, so recycled rows skip findViewById.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvolia.weatherzh.bean.RedaiqxBean;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

/**
 * Typhoon list rows: Chinese and English names and start date. The hidden tv_idx holds the
 * typhoon id, which the item click reads.
 */
public class ListViewApdapterRedaiqx extends BaseAdapter {
	private List<RedaiqxBean> list;
	private LayoutInflater mInflater;

	public ListViewApdapterRedaiqx(List<RedaiqxBean> list, Context context) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an item's id changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its holder built only when nothing is recycled; otherwise the
		// holder saved by setTag is read back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.act_redaiqixuan_listview_item, parent, false);
			holder = new ViewHolder();
			holder.idx = (TextView) convertView.findViewById(R.id.tv_idx);
			holder.chi = (TextView) convertView.findViewById(R.id.tv_chi);
			holder.eng = (TextView) convertView.findViewById(R.id.tv_eng);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RedaiqxBean item = list.get(position);
		// The int id is turned into text with String.valueOf, so 1203 becomes "1203", because
		// setText given an int would look it up as a resource id.
		holder.idx.setText(String.valueOf(item.getId()));
		holder.chi.setText(item.getChineseName());
		holder.eng.setText(item.getEnglishName());
		holder.date.setText(item.getFromDate());
		return convertView;
	}

	private static class ViewHolder {
		TextView idx, chi, eng, date;
	}
}
