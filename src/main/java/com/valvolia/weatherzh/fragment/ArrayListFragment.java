/*
 * Shows one weather station's data on a pager page: current conditions from the first record, one
 * forecast row per record, and a temperature curve. getIntances stores the chosen city's station
 * list in the arguments, onCreate reads it back into mDatas, and onResume fills the header and
 * rows from it. The static mSelectIndex marks which page should also fetch fresh data, and
 * getWeather's handler then replaces mDatas and redraws everything, adding the curve.
 */
package com.valvolia.weatherzh.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.custom.view.TempViewCityWeather;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主fragment activity 中的viewpage 的内部实现， 可复用的fragment
 */
public class ArrayListFragment extends BaseFragment {
	private List<StationWeather> mDatas = null;
	int num;
	/**
	 * Static, so one value is shared by all pages: -1 means no fetch is pending, otherwise it is
	 * the page number whose next onResume requests new data.
	 */
	private static int mSelectIndex = -1;
	private TextView shi_data, cityname, shi_temp, shi_weather, shi_windshidu;
	private LinearLayout weatherLayout;
	private LinearLayout trendLayout1;
	private StationWeather stationWeather;
	private List<String> weeks = null;
	private List<Integer> highTemp;
	private List<Integer> lowTemp ;
	/**
	 * Only a call made while mSelectIndex is -1 claims the fetch, so building pages 0, 1, 2 in
	 * that order leaves mSelectIndex at 0; num must be a valid index into cities.
	 */
	public static ArrayListFragment getIntances(int num,List<City> cities) {
		ArrayListFragment listFragment = new ArrayListFragment();
		// 将参数设置到Bundle , 再将Bundle设置到fragment，最后把fragment 对象返回
		Bundle bundle = new Bundle();
		bundle.putInt("num", num);
		bundle.putSerializable("weather", (Serializable) cities.get(num)
				.getStationWeathers());
		listFragment.setArguments(bundle);
		if (mSelectIndex == -1) {
			mSelectIndex = num;
		}
		return listFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取出保存的值
		num = (getArguments() != null ? getArguments().getInt("num") : 1);
		// Without arguments num falls back to 1 and mDatas is null, while onResume calls
		// mDatas.get(0), so a list with at least one record has to be supplied.
		mDatas = (List<StationWeather>) (getArguments() != null ? getArguments()
				.getSerializable("weather") : null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager_list, null);
		initView(view);
		return view;
	}

	// 重新设置选择项
	@Override
	public void onResume() {
		super.onResume();
		stationWeather = mDatas.get(0);
		String publishTime = stationWeather.getPublishTime();
		cityname.setText(stationWeather.getStationName());// 城市名称
		// Keeps characters length-8 up to length-3 of the publish time, e.g. a value ending
		// "08:30:00" shows "08:30发布".
		shi_data.setText(publishTime.subSequence(publishTime.length() - 8,
				publishTime.length() - 3) + "发布");
		String temp = stationWeather.getTemp();
		int index = temp.indexOf("/");
		// Shows the text after the first "/", e.g. "12℃/20℃" gives "20℃"; with no "/" indexOf is
		// -1 and the whole string is shown.
		shi_temp.setText(temp.substring(index + 1, temp.length()));
		shi_weather.setText(stationWeather.getWeatherName());
		shi_windshidu.setText(stationWeather.getWindd() + "\t"+stationWeather.getWindv());
		initThreeForcast(mDatas);
		// Only the matching page fetches, and resetting the index means later resumes of any page
		// just redraw the stored list.
		if (mSelectIndex != -1) {
			if (mSelectIndex == num) {
				// 刷新数据
				getWeather(stationWeather.getStationNo());
				mSelectIndex = -1;
			}
		}
	}

	/**
	 * Any page pausing clears the marker, so a page claimed in getIntances fetches only if it
	 * resumes before some page pauses.
	 */
	@Override
	public void onPause() {
		// 结束时把值还原，避免查找未知问题
		mSelectIndex = -1;
		super.onPause();
	}

	@Override
	protected void initView(View mView) {
		weeks = new ArrayList<String>();
		highTemp = new ArrayList<Integer>();
		lowTemp = new ArrayList<Integer>();
		cityname = (TextView) mView.findViewById(R.id.fra_pager_cityname);
		shi_data = (TextView) mView.findViewById(R.id.fra_pager_shi_data);
		shi_temp = (TextView) mView.findViewById(R.id.fra_pager_shi_temp);
		shi_weather = (TextView) mView.findViewById(R.id.fra_pager_shi_weather);
		shi_windshidu = (TextView) mView
				.findViewById(R.id.fra_pager_shi_windshidu);
		weatherLayout = (LinearLayout) mView
				.findViewById(R.id.fra_pager_shi__weatherLayout);
		trendLayout1 = (LinearLayout) mView
				.findViewById(R.id.fra_pager_shi_trendLayout1);
	}

	/**
	 * Needs stationWeather, which is first set in onResume.
	 */
	public void onRefresh() {
		getWeather(stationWeather.getStationNo());
	}

	@SuppressLint("HandlerLeak")
	private void getWeather(String stationCode) {
		// Message 0 carries the JSON reply and replaces mDatas; message 1 redraws the existing
		// mDatas and shows the retry toast.
		Handler weatherHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					mDatas = JSONUtil.json2StationWeather2(msg.obj.toString());
					stationWeather = mDatas.get(0);
					String publishTime = stationWeather.getPublishTime();
					cityname.setText(stationWeather.getStationName());// 城市名称
					shi_data.setText(publishTime.subSequence(
							publishTime.length() - 8, publishTime.length() - 3)
							+ "发布");
					String temp =stationWeather.getTemp();
					int index = temp.indexOf("/");
					shi_temp.setText(temp.substring(index + 1,
							temp.length()));
					shi_weather.setText(stationWeather.getWeatherName());
					shi_windshidu.setText(stationWeather.getWindd() + "\t"
							+stationWeather.getWindv());
					initThreeForcast(mDatas);
					initCurveData(mDatas);
					break;
				case 1:
					stationWeather = mDatas.get(0);
					String publishTime1 = stationWeather.getPublishTime();
					cityname.setText(stationWeather.getStationName());// 城市名称
					// This case shows the last eight characters, seconds included, e.g.
					// "08:30:00发布".
					shi_data.setText(publishTime1.subSequence(
							publishTime1.length() - 8, publishTime1.length())
							+ "发布");
					String temp1 = stationWeather.getTemp();
					int index1 = temp1.indexOf("/");
					shi_temp.setText(temp1.substring(index1 + 1,
							temp1.length()));
					shi_weather.setText(stationWeather.getWeatherName());
					shi_windshidu.setText(stationWeather.getWindd() + "\t"
							+ stationWeather.getWindv());
					initThreeForcast(mDatas);
					initCurveData(mDatas);
					getBaseAct().toastInfo("刷新失败，请重试！", 0);
					break;

				default:
					break;
				}
			}
		};
		getBaseAct().getHttpServiceImpl().getCityWeather(weatherHandler,
				Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + stationCode);
	}

	/**
	 * The container is emptied first, so repeated calls from onResume and the handler never stack
	 * duplicate rows.
	 */
	@SuppressLint("SimpleDateFormat")
	private void initThreeForcast(List<StationWeather> mDatas) {
		weatherLayout.removeAllViews();
		for (int i = 0; i < mDatas.size(); i++) {
			View v = getBaseAct().getInflater().inflate(
					R.layout.view_weather_item1, null);
			TextView dateTv = (TextView) v
					.findViewById(R.id.view_weather_item_date);
			TextView weekTv = (TextView) v
					.findViewById(R.id.view_weather_item_week);
			ImageView weatherIcon = (ImageView) v
					.findViewById(R.id.view_weather_item_weather_img);
			TextView shouyeguodufuhao = (TextView) v
					.findViewById(R.id.shouyeguodufuhao);
			ImageView weatherIcon2 = (ImageView) v
					.findViewById(R.id.view_weather_item_weather_img2);
			TextView weatherTv = (TextView) v
					.findViewById(R.id.view_weather_item_weather);
			TextView tempTv = (TextView) v
					.findViewById(R.id.view_weather_item_temp);
			TextView windTv = (TextView) v
					.findViewById(R.id.view_weather_item_wind);

			StationWeather sw = mDatas.get(i);
			windTv.setText(sw.getWindd() +"" + sw.getWindv());
			// A name containing "转" gets two icons, one for each part ImageAreaWeatherUtils splits
			// off, with the separator between them; otherwise these are INVISIBLE rather than
			// GONE, so they keep their space.
			if (sw.getWeatherName().contains("转")) {
				String strforword = ImageAreaWeatherUtils.jieForwordstr(sw
						.getWeatherName().toString().trim());
				String strback = ImageAreaWeatherUtils.jieBackstr(sw
						.getWeatherName().toString().trim());
				shouyeguodufuhao.setVisibility(View.VISIBLE);
				weatherIcon2.setVisibility(View.VISIBLE);
				ImageAreaWeatherUtils.setBitMap(getBaseAct(), strforword,
						weatherIcon);
				ImageAreaWeatherUtils.setBitMap(getBaseAct(), strback,
						weatherIcon2);
			} else {
				shouyeguodufuhao.setVisibility(View.INVISIBLE);
				weatherIcon2.setVisibility(View.INVISIBLE);
				ImageAreaWeatherUtils.setBitMap(getBaseAct(),
						sw.getWeatherName(), weatherIcon);
			}

			weatherTv.setText(sw.getWeatherName());

			tempTv.setText(sw.getTemp().replace("/", "~"));
			// "999.9℃/999.9℃" becomes "999.9℃~999.9℃", matches here and is shown as "未知".
			if (tempTv.getText().toString().trim().equals("999.9℃~999.9℃")) {
				tempTv.setText("未知");
			}
			weekTv.setText(TimeUtil.getWeek(i + 1, "周"));
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			dateTv.setText(TimeUtil.getDate(i + 1, sdf));
			weatherLayout.addView(v);
		}
	}
	private void initCurveData(List<StationWeather> mDatas) {
		// The lists and the chart container are emptied before rebuilding, so each call draws
		// only the current data.
		highTemp.clear();
		lowTemp.clear();
		weeks.clear();
		trendLayout1.removeAllViews();
		for (int i = 0; i < mDatas.size(); i++) {
			String temp = mDatas.get(i).getTemp();

			int index = temp.indexOf("/");
			// Drops the last character of each half, e.g. "12℃/20℃" gives high "20" and low "12",
			// so a one-character unit is expected before the "/" and at the end.
			String high = temp.substring(index + 1, temp.length()-1).toString().trim();
			String low = temp.substring(0, index - 1).toString().trim();
			// Decimals are cut at the dot, not rounded: "20.7" gives 20 and "-3.5" gives -3; text
			// that still isn't an integer makes parseInt throw NumberFormatException.
			if (high.indexOf(".") != -1) {
				int dot = high.indexOf(".");
				highTemp.add(Integer.parseInt(high.substring(0, dot)));
			} else {
				highTemp.add(Integer.parseInt(high));
			}

			if (low.indexOf(".") != -1) {
				int dot = low.indexOf(".");
				lowTemp.add(Integer.parseInt(low.substring(0, dot)));
			} else {
				lowTemp.add(Integer.parseInt(low));
			}
		}
		// A new chart gets the high and low lists plus one weekday label per record, each from
		// offset j + 1.
		TempViewCityWeather tempView = new TempViewCityWeather(
				getActivity());
		tempView.setmTopTemp(highTemp);
		tempView.setmLowTemp(lowTemp);
		for (int j = 0; j < mDatas.size(); j++) {
			weeks.add(TimeUtil.getWeek(j + 1, "周"));
		}
		tempView.setWeeks(weeks);
		android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		tempView.setLayoutParams(params);
		trendLayout1.addView(tempView);
	}
}
