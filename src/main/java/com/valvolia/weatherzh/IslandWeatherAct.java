/*
 * Shows island weather forecasts filtered by area, with a spinner to switch areas.
 * getIsLandWeatherData opens a progress dialog and requests the weather service with "true" as the
 * last argument. IslandWeatherDataHandler receives the response on the UI thread and hands it to
 * JSONUtil. The JSONUtil callback sorts the beans, picks the first area as the default, fills the
 * list and builds the spinner. Picking another spinner entry filters the same bean list again.
 * Request or parse failures hide the spinner and the list and show a refresh button that repeats
 * the request.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.ListViewAdapterIsLand;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.ShouYeweatherSort;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.List;

public class IslandWeatherAct extends BaseActivity {

	private TextView refreshTv;// 发布时间
	private Button refreshBtn = null;// 刷新
	private String title;
	private Spinner spinner1;
	private ArrayAdapter<String> adapter;
	/**
	 * Replaced on every fetch; the data handler dismisses whichever dialog was opened last.
	 */
	private ProgressDialog pd = null;
	private String[] strs = null;
	
	private ListView listview_island;
	private List<IsLandWeatherBean> isLandWeatherBeans;
	private String strdefault = null;
	private ListViewAdapterIsLand adapterisland = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_island_weather);

		title = getIntent().getExtras().getString("title");
		setTitleText(title);
		backBtn("");
		// 初始化界面
		initView();
		// 获取天气
		getIsLandWeatherData();
	}

	
	@Override
	protected void initView() {
		spinner1 = (Spinner) getView(R.id.spinner3);
		refreshTv = (TextView) getView(R.id.act_liveindexof_refreshTime);
		listview_island = (ListView)getView(R.id.listview_island);
		refreshBtn = (Button) getView(R.id.act_islandWeather_refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getIsLandWeatherData();
			}
		});
	}
	/**
	 *  解析json失败或获取天气失败，设置相关控件的可见性状态并toast提示
	 */
	private void setvis(String str) {
		spinner1.setVisibility(View.GONE);
		listview_island.setVisibility(View.GONE);
		refreshBtn.setVisibility(View.VISIBLE);
		toastInfo(str, 0);
	}

	/**
	 *  获取天气后回调的Handler
	 */
	private Handler IslandWeatherDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pd.dismiss();
			final String json = (String)msg.obj;
			switch (msg.what) {
			case 0:
				spinner1.setVisibility(View.VISIBLE);
				listview_island.setVisibility(View.VISIBLE);
				refreshBtn.setVisibility(View.GONE);
				if (isLandWeatherBeans == null) {
					isLandWeatherBeans = new ArrayList<IsLandWeatherBean>();
				} 
				isLandWeatherBeans = JSONUtil.getIsLandWeather(json, new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							setvis("解析失败");
							break;
						case 1:
							// 将天气预报按照天气周期进行排序
							ShouYeweatherSort.getlistislander(isLandWeatherBeans);
							// The first bean of the sorted list sets the default area and the
							// publish time, so a successful parse must yield at least one bean or
							// get(0) throws.
							strdefault = isLandWeatherBeans.get(0).getAreaName();
							adapterisland = new ListViewAdapterIsLand(getislandweatheradaData(isLandWeatherBeans, strdefault), getApplicationContext(), strdefault);
							listview_island.setAdapter(adapterisland);
							setSpinnerAdapter(isLandWeatherBeans);
							// The time label keeps its previous text when the first bean has no
							// forecast time.
							if(!Util.isEmpty(isLandWeatherBeans.get(0).getForecastTime())){
								refreshTv.setText("发布时间："+isLandWeatherBeans.get(0).getForecastTime());
							}
							listview_island.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}

					}
				});
				break;
			case 1:
				setvis("获取失败");
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * 按地点名称筛选天气集合
	 */
	private List<IsLandWeatherBean>  getislandweatheradaData(List<IsLandWeatherBean> isLandWeatherBeans, String areaName) {
		// Keeps the beans whose area name equals areaName exactly, in their original order;
		// returns an empty list when none match.
		List<IsLandWeatherBean> isLandlist = new ArrayList<IsLandWeatherBean>();
		for (int i = 0; i < isLandWeatherBeans.size(); i++) {
			IsLandWeatherBean bean = isLandWeatherBeans.get(i);
			if(areaName.equals(bean.getAreaName())){
				isLandlist.add(bean);
			}
		}
		return isLandlist;
	}

	/**
	 * 设置地点筛选下拉列表
	 */
	private void setSpinnerAdapter(List<IsLandWeatherBean> isLandlist) {
		List<String> liststr = new ArrayList<String>();
		String str = "";
		// Adds an area name only when it differs from the previous bean's, up to four names. With
		// areas A, A, B, C, C, D, E the spinner gets A, B, C, D; because only neighbours are
		// compared, A, B, A would list A twice.
		for (int i = 0; i < isLandlist.size(); i++) {
			IsLandWeatherBean bean = isLandlist.get(i);
			if(!str.equals(bean.getAreaName())){
				if(liststr.size()<4){
					liststr.add(bean.getAreaName());
				}
			}
			str = bean.getAreaName();
		}
		strs = liststr.toArray(new String[liststr.size()]);
		adapter = new ArrayAdapter<String>(this,R.layout.city_spinner_item, strs);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spinner1.setAdapter(adapter);
		spinner1.setEnabled(true);
		// Android reports an initial selection of position 0 after layout, which rebuilds the list
		// for the first name.
		spinner1.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner1.setAdapter(adapter);
	}

	/**
	 * 获取天气数据
	 */
	private void getIsLandWeatherData() {
		pd= Util.customProgressDialog(this, "正在获取海岛天气...");
		// 获取网络数据
		getHttpServiceImpl().getIslandWeather(IslandWeatherDataHandler,Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/weather","true");
	}

	/**
	 * 下拉列表监听
	 * 
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Rebuilds the adapter from the full bean list each time, so the list shows just the
			// chosen area.
			strdefault = parent.getItemAtPosition(position).toString().trim();
			adapterisland = new ListViewAdapterIsLand(getislandweatheradaData(isLandWeatherBeans, strdefault), getApplicationContext(), strdefault);
			listview_island.setAdapter(adapterisland);
			adapterisland.notifyDataSetChanged();
		}

		public void onNothingSelected(AdapterView<?> parent) {
            Log.i("aa", "-----------2");
		}

	}
}
