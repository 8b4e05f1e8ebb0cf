/*
 * Renders one marine forecast row per MarineWeatherFT item, reusing recycled rows through a tagged
 * ViewHolder. Each row shows the update time with a label, plus the station name, weather, wind
 * direction, wind speed, gust and visibility, all copied straight from the item. Two extra layout
 * sections are shown only when the station name contains a fixed substring. For every other
 * station they are collapsed.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.weatherzh.bean.MarineWeatherFT;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class MarineWeatherFTAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	/**
	 * Held by reference; the count and each row's data are read from this list on every call.
	 */
	private List<MarineWeatherFT> lists  = null;
	private Context context;
	int flag=0;
	public MarineWeatherFTAdapter(Context context,List<MarineWeatherFT> list){
		this.context = context;
		this.lists = list;
		this.mInflater = (LayoutInflater) context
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
		// The item is fetched before inflation because the visibility check and all the text below
		// need it.
		MarineWeatherFT item = lists.get(position);
		// Inflation and the nine findViewById lookups run only for new rows; recycled rows get
		// their holder back from the tag.
		if(convertView==null){
			convertView = this.mInflater.inflate(R.layout.ada_marineweatherft, null);
			holder=new ViewHolder();
			holder.linear1 = (LinearLayout) convertView.findViewById(R.id.ada_marinewather_liner1);
			holder.linear2 = (LinearLayout) convertView.findViewById(R.id.ada_marinewather_liner2);
			holder.updatetime=(TextView) convertView.findViewById(R.id.ada_marinewather_title);
			holder.name=(TextView)convertView.findViewById(R.id.ada_marinewather_name);
			holder.weather=(TextView)convertView.findViewById(R.id.ada_marinewather_weather);
			holder.winddirect=(TextView)convertView.findViewById(R.id.ada_marinewather_winddirect);
			holder.windspeed=(TextView)convertView.findViewById(R.id.ada_marinewather_windspeed);
			holder.gust=(TextView)convertView.findViewById(R.id.ada_marinewather_gust);
			holder.visibi=(TextView)convertView.findViewById(R.id.ada_marinewather_visibi);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// indexOf returns -1 when the substring is absent, so the test below amounts to index >=
		// 0, meaning a match anywhere in the name. For example, an index of 2 shows both sections,
		// while -1 hides them.
		int index=item.getStation().indexOf("川山");
		// Both branches set the visibility explicitly, so a recycled row never keeps the section
		// state of the station it showed before.
		if((index>0)||(index==0))
		{
			holder.linear1.setVisibility(View.VISIBLE);
			holder.linear2.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the sections from layout entirely, so rows for other stations are
			// shorter.
			holder.linear1.setVisibility(View.GONE);
			holder.linear2.setVisibility(View.GONE);
		}
		// The label is prepended to the raw update time from the item.
		holder.updatetime.setText("预报时效   :"+ item.getUpdatetime());
		holder.name.setText((item.getStation()));
		holder.weather.setText((item.getWeather()));
		holder.winddirect.setText((item.getWinddirect()));
		holder.windspeed.setText(item.getWindspeed());
		holder.gust.setText((item.getGust()));
		holder.visibi.setText(item.getVisibi());
		return convertView;
	}
	/**
	 * Its fields are private but still reachable from getView, because Java lets code in the same
	 * top-level class access an inner class's private members.
	 */
	public final class ViewHolder{

		private TextView inserttime;
		private TextView qibaotime;
		private TextView updatetime;
		private TextView station;
		private TextView code;
		private TextView name;
		private TextView weather;
		private TextView winddirect;
		private TextView windspeed;
		private TextView gust;
		private TextView visibi;

		private LinearLayout linear1;
		private LinearLayout linear2;

	}

}
