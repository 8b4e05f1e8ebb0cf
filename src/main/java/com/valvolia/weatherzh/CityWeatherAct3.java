/*
 * Shows the saved cities from the cityinfo table as a grid and lets the user add or pick one.
 * onCreate fetches a fixed station's forecast, and every reply, success or failure, reloads the
 * table, parses each row's JSON and rebuilds the grid adapter. Cities passed to onSelectItem are
 * fetched and, on success, inserted as a new row, while flag keeps the first reply from being
 * inserted. Tapping a city starts a refresh that updates its row by station code, returns its
 * position as result 1001 and finishes; a long press toggles the adapter's delete mode.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.CityWeatherGridViewAda;
import com.valvolia.weather.db.DBManager;
import com.valvolia.weather.image.utils.OnSelectCityCallBack;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.fragment.CityFra;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityWeatherAct3 extends BaseActivity implements
		OnSelectCityCallBack, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Delete-mode state, flipped by each long press and pushed to the adapter.
	 */
	private boolean isShowDelete = false;
	/** 适配器 */
	private CityWeatherGridViewAda citygridAda;
	/**
	 * Holds the latest progress dialog; the reply handlers and onDestroy dismiss it.
	 */
	private ProgressDialog pd = null;
	private StationWeather stationWeather;
	private List<StationWeather> mDatas = new ArrayList<StationWeather>();
	/** 网格布局 */
	private GridView gridview;
	private String stationCode = null;
	private String cityname = null;
	private List<City> citys = new ArrayList<City>();
	private List<City> citysjsr = new ArrayList<City>();
	/**
	 * False until the fetch started in onCreate replies, with success or failure, so its result is
	 * not inserted. Every later success inserts a row.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_weather3);
		setTitleText("亲情城市");
		backBtn("");
		initView();
		// This reply only reloads the grid, because flag is still false when it arrives.
		getWeather("59488", "珠海");
	}

	/**
	 * 作用：从本地数据中查询数据
	 * **/
	private List<City> querysqlitealldata() {
		// Each cityinfo row becomes a City with its name, station code and raw JSON, in query
		// order.
		List<City> cityss = new ArrayList<City>();
		String sql = "select *   from  cityinfo  ";
		List<Map<String, String>> list = DBManager.getIntence(getBaseContext())
				.queryMultiMaps(sql, null);
		for (Map<String, String> map2 : list) {
			City city = new City();
			city.setCityName(map2.get("cityname"));
			city.setStationCode(map2.get("stationCode"));
			city.setJsonstr(map2.get("cityjson"));
			cityss.add(city);
		}
		return cityss;
	}

	@SuppressLint("NewApi")
	private List<City> getjiexiListCitys(List<City> listcitys) {
		List<City> listcityss = new ArrayList<City>();
		// Rows whose JSON is null or empty are dropped, so the grid lists only cities with a
		// stored forecast, each carrying its parsed station weathers.
		for (int i = 0; i < listcitys.size(); i++) {
			City city = listcitys.get(i);
			String jsonstr = city.getJsonstr();
			if (jsonstr != null && jsonstr != "" && !jsonstr.isEmpty()) {
				List<StationWeather> stationweathers = JSONUtil
						.json2StationWeather2(jsonstr);
				city.setStationWeathers(stationweathers);
				listcityss.add(city);
			}
		}
		return listcityss;
	}

	// 刷新本地数据库
	private void initsqlite(String stationCode, String cityname, String cityjson) {
		// Adds a row without checking for an existing station code; the name check in onSelectItem
		// is what keeps repeated cities out.
		String sql1 = "insert into cityinfo(stationCode,cityname,cityjson) values(?,?,?)";
		Object[] bindArgs1 = { stationCode, cityname, cityjson };
		DBManager.getIntence(getBaseContext()).updateBySQL(sql1, bindArgs1);
	}

	// 刷新本地数据库
	private void updatesqlite(String stationCode, String cityname,
			String cityjson) {
		// Matches by station code, so every row with that code gets the new name and JSON; the
		// logged boolean is what updateBySQL returns.
		String sql = "update  cityinfo set cityname = ?,cityjson = ?  where stationCode = ? ";
		Object[] bindArgs1 = { cityname, cityjson, stationCode };
		boolean boolbool = DBManager.getIntence(getBaseContext()).updateBySQL(
				sql, bindArgs1);
		Log.i("aa","-------boolbool-"+boolbool);
	}

	@Override
	protected void initView() {
		gridview = (GridView) findViewById(R.id.act_city_weather_gridview);
		gridview.setOnItemLongClickListener(CityWeatherAct3.this);
		gridview.setOnItemClickListener(this);
		TextView mAddBtn = (TextView) getView(R.id.title_bar_style1_addBtn);
		mAddBtn.setVisibility(View.VISIBLE);
		mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFragment(new CityFra(), "", android.R.id.content, true);
			}
		});
	}

	/**
	 * 通过城市代码获得天气数据
	 *
	 * @param stationCode
	 *            城市代码
	 */
	private void getWeather(final String stationCode, final String cityname) {
		pd = Util.customProgressDialog(CityWeatherAct3.this, "正在获取天气数据...");
		getHttpServiceImpl().getCityWeather(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog closes on any reply before the result is handled.
				pd.dismiss();
				switch (msg.what) {
				case 0:// 向屏幕添加的时候进行网络请求
						// 添加进json数据
					String cityjson = msg.obj.toString();
					// Skipped only for the first reply, the one from onCreate's fetch, so that
					// forecast is not inserted.
					if (flag == true) {
						initsqlite(stationCode, cityname, cityjson);
					}
					flag = true;
					//刷新适配器 界面
					citys = querysqlitealldata();
					citysjsr = getjiexiListCitys(citys);
					citygridAda = new CityWeatherGridViewAda(CityWeatherAct3.this, citysjsr);
					gridview.setAdapter(citygridAda);
					citygridAda.notifyDataSetChanged();
					break;
				case 1:
					flag = true;
					toastInfo("获取失败", 0);
					//如果连接超时 加载本地数据
					citys = querysqlitealldata();
					Log.i("aa", "------citys.size()"+citys.size());
					citysjsr  = getjiexiListCitys(citys);
					Log.i("aa", "------citysjsrsize"+citysjsr.size());
					citygridAda = new CityWeatherGridViewAda(CityWeatherAct3.this, citysjsr);
					gridview.setAdapter(citygridAda);
					citygridAda.notifyDataSetChanged();
					break;
				}
			}
		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + stationCode);
	}
	
	
	/**
	 * 通过城市代码获得天气数据
	 *
	 * @param stationCode
	 *            城市代码
	 */
	private void getWeather2(final String stationCode, final String cityname) {
		pd = Util.customProgressDialog(CityWeatherAct3.this, "正在获取天气数据...");
		getHttpServiceImpl().getCityWeather(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pd.dismiss();
				switch (msg.what) {
				case 0:
					// 添加进json数据
					String cityjson = msg.obj.toString();
					// Replaces the stored name and JSON for this station; the grid is not rebuilt
					// here.
					updatesqlite(stationCode, cityname, cityjson);
					break;
				case 1:
					toastInfo("获取失败1", 0);
					break;
				}
			}
		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + stationCode);
	}

	@SuppressLint("NewApi")
	@Override
	public void onSelectItem(String city, String cityCode) {
		String sql = "select *   from  cityinfo  ";
		List<Map<String, String>> list = DBManager.getIntence(getBaseContext())
				.queryMultiMaps(sql, null);
		for (Map<String, String> map2 : list) {
			// Rejects a null or empty name, or one already in the table. With an empty table the
			// loop never runs, so any name, even null, goes straight to the fetch.
			if (city == null || city.isEmpty() || city.equals(map2.get("cityname"))) {
				toastInfo("你已经定制过了改城市", 0);
				return;
			}
		}
		getWeather(cityCode, city);
	}

	/**
	 * gridView item 长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Each long press flips delete mode, whichever item was pressed.
		if (isShowDelete) {
			isShowDelete = false;
		} else {
			isShowDelete = true;
		}
		// 调用适配器中方法 重新刷新数据
		citygridAda.setIsShowDelete(isShowDelete);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position past the city list is the add cell, which opens the city picker.
		if (position >= citysjsr.size()) {
			addFragment(new CityFra(), "", android.R.id.content, true);
			return;
		}
		TextView cityTv = (TextView) view.findViewById(R.id.city_gridview_city);
		// The city name is read from the tapped cell's text and then used to look up its station
		// code.
		String city = cityTv.getText().toString();
		String stationCode = getstationCode(city);
		// The reply handler of this refresh only updates the database row, so it needs nothing
		// from the grid after finish.
		getWeather2(stationCode, city);
		Intent intent = new Intent();
		// The caller gets the grid position and isresult set to true under result code 1001.
		intent.putExtra("result", position);
		intent.putExtra("isresult", true);
		setResult(1001, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A refresh started by a tap is still showing its dialog when the screen finishes.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	private String getstationCode(String city) {
		String sql = "select stationCode   from  cityinfo  where cityname = ?";
		String[] bindArgs = {city};
		// Reads stationCode from the map that queryBySQL returns for this city name.
		return DBManager.getIntence(getBaseContext()).queryBySQL(sql, bindArgs).get("stationCode");
	}
}
