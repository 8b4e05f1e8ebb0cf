/*
 * Backs a grid of saved cities. Each city cell shows the first station weather of that city: name,
 * temperature, one or two weather icons and a delete mark. One extra cell after the cities acts as
 * the add button. Both the cell count and the view type come from the list size, so positions
 * below citys.size() are cities and the one just past them is the add cell. setIsShowDelete and
 * setCitys change that shared state and refresh the grid. Tapping a delete mark removes the row
 * from the cityinfo table and from the in-memory list.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolia.weather.db.DBManager;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class CityWeatherGridViewAda extends BaseAdapter {

	private final int TYPE_CITY = 0;
	private final int TYPE_ADD = 1;

	/**
	 * Caps the grid: once six cities are held the add cell is no longer appended, e.g. 5 cities
	 * give 6 cells and 6 cities also give 6.
	 */
	private final int maxCount = 6;

	private List<City> citys;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * When true, the delete marks are switched on for every city except the first, and getCount
	 * leaves out the add cell.
	 */
	private boolean isShowDelete;

	public CityWeatherGridViewAda(Context context, List<City> citys) {
		super();
		this.context = context;
		this.citys = citys;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (citys.size()==0) {
		}
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the held list reference; the delete listener later removes from whichever list is
	 * held at click time.
	 */
	public void setCitys(List<City> citys) {
		this.citys = citys;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// in delete mode the trailing "add" cell is hidden
		return isShowDelete ? citys.size()
				: citys.size() >= maxCount ? citys.size() : citys.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the list are only reached when getCount appended the add cell, so at most
		// one position is TYPE_ADD.
		return position < citys.size() ? TYPE_CITY : TYPE_ADD;
	}

	@Override
	public Object getItem(int position) {
		// The add cell, past the city list, returns a fresh City instead of indexing the list.
		return position < citys.size() ? citys.get(position) : new City();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match TYPE_CITY and TYPE_ADD so that a recycled view always carries the holder class its
		// type expects.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LastHolder lastHolder = null;
		int type = getItemViewType(position);
		// A new view gets its holder attached as a tag; a recycled view is cast to the holder of
		// its type, which holds because the two types never share recycled views.
		if (convertView == null) {
			switch (type) {
			case TYPE_CITY:
				convertView = inflater.inflate(
						R.layout.city_gridview_adapter, null);
				holder = new ViewHolder();
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.delete_markView);

				holder.city = (TextView) convertView
						.findViewById(R.id.city_gridview_city);
				holder.temp = (TextView) convertView
						.findViewById(R.id.city_gridview_temp);
				holder.moren = (TextView) convertView
						.findViewById(R.id.city_gridview_moren);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.city_gridview_image);
				
				holder.guodufuhao=(TextView)convertView
						.findViewById(R.id.city_gridview_guodufuhao);
				holder.imageview2 = (ImageView) convertView
						.findViewById(R.id.city_gridview_image2);
				
				convertView.setTag(holder);
				break;
			case TYPE_ADD:
				lastHolder = new LastHolder();
				convertView = inflater.inflate(
						R.layout.city_gridview_adapter_add, null);
				lastHolder.iamgeAdd = (ImageView) convertView
						.findViewById(R.id.iv_add);
				convertView.setTag(lastHolder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_CITY:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_ADD:
				lastHolder = (LastHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_CITY:
			
			// Each city must carry at least one StationWeather; only the first is shown.
			StationWeather stationWeather = citys.get(position)
					.getStationWeathers().get(0);
			holder.city.setText(stationWeather.getStationName());
			// The first city is skipped here, so delete mode never switches on its delete mark.
			if (position != 0) {
				holder.deleteView
						.setVisibility(isShowDelete ? View.VISIBLE
								: View.INVISIBLE);
			}
			// Copied to a final local so the listener can read this cell's city text when it is
			// clicked.
			final ViewHolder conHolder = holder;
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("aa", "--------holder.city-"+conHolder.city.getText());
					// The displayed station name is the delete key, so the cityinfo rows removed
					// are those whose cityname equals this cell's text. The list removal then uses
					// the position captured at bind time, and notifyDataSetChanged rebinds every
					// cell with the shifted positions.
					String cityname = (String) conHolder.city.getText();
					String sql="delete  from  cityinfo  where cityname = ?";
					Object[] bindArgs = new Object[]{cityname};
					DBManager.getIntence(context).updateBySQL(sql, bindArgs);
					citys.remove(position);
					CityWeatherGridViewAda.this.notifyDataSetChanged();
					
				}
			});

			holder.temp.setText(stationWeather.getTemp());
			// The label shows only when the first cell's station name equals the fixed name;
			// otherwise its parent container is hidden along with it.
			if (position == 0
					&& stationWeather.getStationName().equals("珠海")) {
				holder.moren.setText("默认城市");
				holder.moren.setVisibility(View.VISIBLE);
				((View) holder.moren.getParent()).setVisibility(View.VISIBLE);
			} else {
				holder.moren.setText("");
				holder.moren.setVisibility(View.INVISIBLE);
				((View) holder.moren.getParent())
						.setVisibility(View.INVISIBLE);
			}

			// When isExist accepts the weather name, jieForwordstr and jieBackstr split it into
			// two parts, each drawn into its own icon with guodufuhao shown between them.
			// Otherwise one icon is drawn, and the second icon and guodufuhao are GONE.
			if (ImageAreaWeatherUtils.isExist(stationWeather.getWeatherName()
					.toString().trim())) {
				
				String strforword=ImageAreaWeatherUtils.jieForwordstr(stationWeather.getWeatherName()
						.toString().trim());
				String strback=ImageAreaWeatherUtils.jieBackstr(stationWeather.getWeatherName()
						.toString().trim());
				holder.guodufuhao.setVisibility(View.VISIBLE);
				holder.imageview2.setVisibility(View.VISIBLE);
				ImageAreaWeatherUtils.setBitMap(context, strforword,
						holder.imageview);
				ImageAreaWeatherUtils.setBitMap(context, strback,
						holder.imageview2);
				
			} else {
				ImageAreaWeatherUtils.setBitMap(context, stationWeather
						.getWeatherName().toString().trim(), holder.imageview);
				holder.guodufuhao.setVisibility(View.GONE);
				holder.imageview2.setVisibility(View.GONE);
			}
			break;
		case TYPE_ADD:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the city cell's views so that a recycled cell skips findViewById.
	 */
	final class ViewHolder {
		public ImageView deleteView;
		public TextView moren;
		public TextView city;
		public TextView temp;
		public ImageView imageview;
		public TextView guodufuhao;
		public ImageView imageview2;
	}

	class LastHolder {
		ImageView iamgeAdd;
	}
}
