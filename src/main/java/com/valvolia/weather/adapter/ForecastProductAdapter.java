/*
 * Shows forecast products, one row per ForecastProduct, filling eight text views and two icons
 * from its fields. Rows are recycled through a ViewHolder tag, and every view is rewritten on each
 * bind so nothing from an earlier row stays. Every row reports itself disabled, so the list only
 * displays.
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
import com.valvolia.weatherzh.bean.ForecastProduct;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class ForecastProductAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	private List<ForecastProduct> lists = null; 
	
	
	public ForecastProductAdapter(Context context, List<ForecastProduct> lists) {
		super();
		this.context = context;
		this.lists = lists;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its views looked up once; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adaforecastpro, null);
			holder = new ViewHolder();
			holder.stationno=(TextView)convertView.findViewById(R.id.forecasttext3);  //stationno 站点编号
			holder.publishtime=(TextView)convertView.findViewById(R.id.forecasttext4);  //publishtime 发布时间
			holder.weathername=(TextView)convertView.findViewById(R.id.forecasttext7);  //weathername 天气名称
			holder.stationname=(TextView)convertView.findViewById(R.id.forecasttext8);  //stationname 站点名称
			holder.weather1=(ImageView)convertView.findViewById(R.id.forecasttext11);  //weather1 天气图标
			holder.temp=(TextView)convertView.findViewById(R.id.forecasttext12);  //temp 天气温度
			holder.weather2=(ImageView)convertView.findViewById(R.id.forecasttext15);//weather2 天气图标
			holder.windd=(TextView)convertView.findViewById(R.id.forecasttext16); //windd风向
			holder.windv=(TextView)convertView.findViewById(R.id.forecasttext19); //windv风速
			holder.datetime=(TextView)convertView.findViewById(R.id.forecasttext20);  //datetime时间
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
	    
		// Each getter result is passed through toString, so every field read here must be non-null
		// for the bind to finish.
		holder.stationname.setText(lists.get(position).getStationname().toString());
		holder.stationno.setText(lists.get(position).getStationno().toString());
		holder.datetime.setText(lists.get(position).getDatetime().toString());
		holder.publishtime.setText(lists.get(position).getPublishtime().toString());
		holder.temp.setText(lists.get(position).getTemp().toString());
		// A new ImageAreaWeatherUtils is made for each bind; getbitmap turns the weather text into
		// the int that setImageResource takes as a drawable resource id.
		ImageAreaWeatherUtils imageAreaWeatherUtils=new ImageAreaWeatherUtils();
		holder.weather1.setImageResource(imageAreaWeatherUtils.getbitmap(lists.get(position).getWeather1().toString()));
		holder.weather2.setImageResource(imageAreaWeatherUtils.getbitmap(lists.get(position).getWeather2().toString()));
		holder.windd.setText(lists.get(position).getWindd().toString());
		holder.windv.setText(lists.get(position).getWindv().toString());
		holder.weathername.setText(lists.get(position).getWeathername().toString());
	return convertView;
	}

	/**
	 * Returning false for every position keeps rows from being clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	/**
	 * Groups the row's views, one field per view in adaforecastpro.
	 */
	public final class ViewHolder { 
		public ImageView weather1,weather2; 
		public TextView  stationno,publishtime,weathername,stationname,temp,
		windd,windv,datetime; 
	} 
	
}
