/*
 * Fills the rows of a life-index list from LiveIndexOf items, reusing recycled rows through a
 * tagged ViewHolder. Each row shows the life type, a description and the life class as its level.
 * The row icon is picked only by row position, and the strength image by position plus life class.
 * Both images therefore depend on the order of the list as well as on its contents.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.LiveIndexOf;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class LiveIndexOfActAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Held by reference; the count and the items are read from this list on every call.
	 */
	private List<LiveIndexOf> lists  = null;
	private Context context;
	public LiveIndexOfActAdapter(List<LiveIndexOf> lists,Context context) {
		this.lists = lists;
		this.context = context;
		this.mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their children looked up; recycled rows reuse the
		// holder stored in the tag.
		if(convertView==null){
			convertView = this.mInflater.inflate(R.layout.adaliveindexof1, null);
			holder = new ViewHolder();
			holder.lifeType = (TextView) convertView.findViewById(R.id.adaliveindexof1_pointTv);
			holder.strong = (ImageView) convertView.findViewById(R.id.adaliveindexof1_typeTv);
			holder.provlem = (TextView) convertView.findViewById(R.id.adaliveindexof1_describeTv);
			holder.imageview = (ImageView) convertView.findViewById(R.id.adaliveindexof1_icon);
			holder.level = (TextView) convertView.findViewById(R.id.adaliveindexof1_level);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lifeType.setText(lists.get(position).getLifeType());
		// When a problem text is present, it is appended after a comma, so strong "A" and problem
		// "B" show "A,B". When it is empty, only "A" is shown.
		if(!Util.isEmpty(lists.get(position).getProvlem())){
			holder.provlem.setText(lists.get(position).getStrong()+","+lists.get(position).getProvlem());
		}else{
			holder.provlem.setText(lists.get(position).getStrong());
		}
		holder.level.setText(lists.get(position).getLifeClass());


		// The icon depends on the position alone, so the list must come in the order the utility
		// expects for each index.
		holder.imageview.setImageBitmap(ImageAreaWeatherUtils.getBitmapPosition(context, position));
		// The strength image combines the position with the life class, the same value shown as
		// the level text.
		holder.strong.setImageBitmap(ImageAreaWeatherUtils.getBitmapPositionlevel(context, position,lists.get(position).getLifeClass()));
		return convertView;
	}
	
	/**
	 * Holds the row's child views so binding a recycled row skips the view lookups.
	 */
	public final class ViewHolder{
		public TextView lifeType,lifeClass,level,provlem;
		public ImageView imageview,strong;
	}

}
