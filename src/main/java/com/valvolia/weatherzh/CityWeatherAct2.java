/*
 * Shows one swipeable weather page per saved city. onCreate takes the city list from the launching
 * intent. When none is passed, it reads the rows of the cityinfo table and parses each row's
 * stored JSON into station weather data. The pages themselves are built in onResume from the
 * shared static list citysjsr. Later resumes reload and re-parse the table, an intent title picks
 * which page is shown, and the refresh button spins an icon through the handler while the current
 * page updates.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvolia.weather.db.DBManager;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.custom.view.PagerViewLayout;
import com.valvolia.weatherzh.custom.view.WeatherView;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.UIUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 天气预报详情
 * 
 */
public class CityWeatherAct2 extends BaseActivity {
	private List<City> citys = new ArrayList<City>();
	// 切换的图片视图
	private List<View> weatherViews;
	private PagerViewLayout viewPager;
	/**
	 * Static, so the parsed list is shared by every instance of this screen and outlives it;
	 * onCreate replaces it with the intent's list or with the database result.
	 */
	private static List<City> citysjsr = new ArrayList<City>();
	/**
	 * Count of cities in the current list, set in onCreate for an intent list or by
	 * getjiexiListCitys.
	 */
	static int NUM_ITEMS = 0;
	ImageView image;
	/**
	 * True only until the first onResume, so the resume that follows onCreate skips the database
	 * reload that later resumes do.
	 */
	boolean flag = true;
	boolean isresult = false;
	private Animation refreshAnimation;
	private LinearLayout rela_yjxhcc;
	private FileUtils fileutile = new FileUtils();
	private String dstPath = fileutile.getExternal() + "bg1.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_weather2);
		refreshAnimation = UIUtils.getAnimation(getContext(),
				R.anim.rotate_center_refresh);
		setTitleText("亲情城市");
		backBtn("");
		initBgImage();
		// getjiexiListCitys uses the pager, so it must be bound first
		viewPager = (PagerViewLayout) findViewById(R.id.pager);
		citysjsr = (List<City>) getIntent().getSerializableExtra("citysjsr");
		// A non-empty list from the intent is used as it is, with no database read; a missing or
		// empty one falls back to the cityinfo rows.
		if (citysjsr != null && citysjsr.size() != 0) {
			NUM_ITEMS = citysjsr.size();
		} else {
			citys = querysqlitealldata();
			// Here citysjsr is still null or empty, so getjiexiListCitys builds no pages; onResume
			// builds them once the parsed list is stored.
			citysjsr = getjiexiListCitys(citys);
		}
		initView();
	}

	private void initBgImage() {
		rela_yjxhcc = (LinearLayout) findViewById(R.id.rela_yjxhcc);
		if (fileutile.isFileExist(dstPath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving the memory the
			// full-screen bitmap takes.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			try {
				FileInputStream fis = new FileInputStream(dstPath);
				Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opt);
				fis.close();
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				rela_yjxhcc.setBackgroundDrawable(bd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reload only on resumes after the first, and not when isresult is set.
		if (!flag && !isresult) {
			Log.i("aa", "------onResume");
			initqueryall();
			citys.clear();
			// Both lists are emptied before the new query; since weatherViews is already filled,
			// getjiexiListCitys leaves the existing pages in place and only the data lists change.
			citysjsr.clear();
			citys = querysqlitealldata();
			citysjsr = getjiexiListCitys(citys);
			// NUM_ITEMS now holds the freshly parsed city count, and that count is passed as the
			// page position.
			viewPager.setCurrentItem(NUM_ITEMS);
		}
		flag = false;
		isresult = false;
		// Pages are built only once, when no views exist yet and the pager has none, one
		// WeatherView per city in citysjsr; a null or empty list leaves the pager uninitialised.
		if (weatherViews == null || weatherViews.size() == 0) {
			weatherViews = new ArrayList<View>();
			if (viewPager.getViewList() == null && citysjsr != null
					&& citysjsr.size() > 0) {
				for (int i = 0; i < citysjsr.size(); i++) {
					WeatherView weatherView = new WeatherView(getBaseContext(),
							this, citysjsr.get(i).getStationWeathers());
					weatherViews.add(weatherView);
				}
				viewPager.init(weatherViews);
			}
		}

		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {// 如果点击了某一个城市
			// The first city whose name equals the title becomes the current page; if none
			// matches, the page is unchanged.
			for (int i = 0; i < citysjsr.size(); i++) {
				City city = citysjsr.get(i);
				if (title.equals(city.getCityName())) {
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}

	}

	/**
	 * 
	 * 作用：删除珠海
	 * 
	 */
	private void deletezhuhai() {
		String cityname = "珠海";
		String sql = "delete  from  cityinfo  where cityname = ?";
		Object[] bindArgs = { cityname };
		boolean bool = DBManager.getIntence(getBaseContext()).updateBySQL(sql,
				bindArgs);
		Log.i("aa", "--------删除了珠海" + bool);
	}

	/***
	 * 查询本地数据库进行打印
	 * **/
	private void initqueryall() {
		String sql = "select *   from  cityinfo  ";
		List<Map<String, String>> list = DBManager.getIntence(getBaseContext())
				.queryMultiMaps(sql, null);
		for (Map<String, String> map2 : list) {
			Log.i("aa", "------map2.get(stationCode)--"
					+ map2.get("stationCode"));
			Log.i("aa", "------map2.get(cityname)--" + map2.get("cityname"));
			Log.i("aa", "------map2.get(cityjson)--" + map2.get("cityjson"));
		}
	}

	@Override
	protected void initView() {
		image = (ImageView) getView(R.id.iv_shuaxin);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the spinning icon before asking the current page to update, and hands
				// that page the same handler.
				handler.sendEmptyMessage(100);
				// The index comes from the pager, so it must match the order in which weatherViews
				// was built.
				int index = viewPager.getCurrentItem();
				WeatherView view = (WeatherView) weatherViews.get(index);
				view.updateData(handler);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 100 starts the refresh spin; any other what value stops it.
			if (msg.what == 100) {
				image.startAnimation(refreshAnimation);
			} else {
				image.clearAnimation();
			}
		}
	};

	/**
	 * 作用：从本地数据中查询数据
	 * **/
	private List<City> querysqlitealldata() {
		// Each cityinfo row becomes a City holding its name, station code and raw JSON; an empty
		// table gives an empty list.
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
		// Only cities with non-empty stored JSON are kept; for example, three rows where one has
		// empty JSON give two cities and NUM_ITEMS of 2. The kept City objects are the input ones,
		// now carrying their parsed station weathers.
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
		NUM_ITEMS = listcityss.size();
		// This block reads the field citysjsr, not the list just parsed, so it builds pages only
		// when citysjsr already holds cities and no views exist yet.
		if (weatherViews == null || weatherViews.size() == 0) {
			weatherViews = new ArrayList<View>();
			if (viewPager.getViewList() == null && citysjsr != null
					&& citysjsr.size() > 0) {
				for (int i = 0; i < citysjsr.size(); i++) {
					WeatherView weatherView = new WeatherView(getBaseContext(),
							this, citysjsr.get(i).getStationWeathers());
					weatherViews.add(weatherView);
				}
				viewPager.init(weatherViews);
			}
		}
		return listcityss;
	}

}
