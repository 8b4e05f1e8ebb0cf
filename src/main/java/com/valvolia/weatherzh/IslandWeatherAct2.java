/*
 * Shows island sea-area forecasts in four tabs. It requests island weather JSON, caches it in
 * shared preferences, parses it, and builds one row per forecast day into the layout for the
 * chosen area. The outer handler gets either fresh JSON (message 0) or rebuilds from the cached
 * copy (message 1). In both cases parsing reports back on an inner handler, which sorts the shared
 * isLandWeatherBeans list and fills the first tab's layout using a fixed area name. Tab clicks
 * reuse that list, filtered by the tapped label. Per-tab flags make each tab alternate between
 * expanding its layout and collapsing all four.
 */
package com.valvolia.weatherzh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharePreferenceUtils;
import com.valvolia.weatherzh.utils.ShouYeweatherSort;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 海岛天气
 * 
 */
public class IslandWeatherAct2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Marker shown between the two weather icons when a regime is split into a before part and an
	 * after part.
	 */
	public  TextView guodufuhao;// 转多云 雨转多云
	/**
	 * Tab labels; when a tab is expanded, its text is the area name used to filter the beans.
	 */
	public  TextView island_text1;
	public  TextView island_text2;
	public  TextView island_text3;
	public  TextView island_text4;
	
	/**
	 * Per-tab indicator icons: the expanded tab gets the xuane_nn drawable and every other tab
	 * gets xuane_n.
	 */
	public  ImageView xuane_n1;
	public  ImageView xuane_n2;
	public  ImageView xuane_n3;
	public  ImageView xuane_n4;
	
	/**
	 * Parsed forecast list shared by the network handler and all four tabs; while it is still
	 * null, expanding a tab only clears that tab's layout.
	 */
	private List<IsLandWeatherBean> isLandWeatherBeans;

	/**
	 * Content containers for the four tabs; onClick makes at most one of them visible at a time.
	 */
	private LinearLayout islandLayout1 = null;
	private LinearLayout islandLayout2 = null;
	private LinearLayout islandLayout3 = null;
	private LinearLayout islandLayout4 = null;

	/**
	 * Row widgets reassigned for each row inflated in initislandData, so afterwards they only
	 * point at the most recently built row.
	 */
	public  TextView textviewweed1; // 星期一
	public  TextView tv_weather; // 多云
	public  TextView tv_temp; // 20-28度
	public  TextView tv_temp1; // 风力
	public  TextView tv_temp2; // 风向
	public  TextView tv_data; // 日期
	public  ImageView iv_weather; // 天气图标
	public  ImageView iv_weather2; // 天气图标

	private LinearLayout linear_hdtqcc;
	private FileUtils fileutile = new FileUtils();
	/**
	 * Optional custom background image in the external directory; if the file is absent, the
	 * default background stays.
	 */
	private String dstPath = fileutile.getExternal() + "bg1.png";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_island_weather2);
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry extras or this line throws.
		title = getIntent().getExtras().getString("title");
		setTitleText("海岛天气");
		backBtn("");

		// Views must be bound before the request is sent, because the response handler writes into
		// islandLayout1.
		initView();
		initBgImage();
		getIsLandWeatherData();
	}

	@SuppressWarnings("deprecation")
	private void initBgImage() {
		linear_hdtqcc = (LinearLayout) findViewById(R.id.linear_hdtqcc);
		if (fileutile.isFileExist(dstPath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, halving memory for the background;
			// the deprecated purgeable flags are why the method suppresses deprecation warnings.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;

			FileInputStream is = null;
			try {
				is = new FileInputStream(dstPath);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
				is.close();
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				linear_hdtqcc.setBackgroundDrawable(bd);

			} catch (IOException e) {
				// A failed read or close is only logged, and the layout keeps its default
				// background.
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void initView() {

		islandLayout1 = (LinearLayout) getView(R.id.fra_main_islandLayout1linear);
		islandLayout2 = (LinearLayout) getView(R.id.fra_main_islandLayout2linear);
		islandLayout3 = (LinearLayout) getView(R.id.fra_main_islandLayout3linear);
		islandLayout4 = (LinearLayout) getView(R.id.fra_main_islandLayout4linear);

		island_text1 = (TextView) getView(R.id.island_text1);
		island_text2 = (TextView) getView(R.id.island_text2);
		island_text3 = (TextView) getView(R.id.island_text3);
		island_text4 = (TextView) getView(R.id.island_text4);

		// All four labels share this activity's onClick, which tells them apart by view id.
		island_text1.setOnClickListener(this);
		island_text2.setOnClickListener(this);
		island_text3.setOnClickListener(this);
		island_text4.setOnClickListener(this);
		
		xuane_n1 = (ImageView) getView(R.id.xuane_n1);
		xuane_n2 = (ImageView) getView(R.id.xuane_n2);
		xuane_n3 = (ImageView) getView(R.id.xuane_n3);
		xuane_n4 = (ImageView) getView(R.id.xuane_n4);

		
	}

	private void getIsLandWeatherData() {
		// The handler receives message 0 carrying the JSON text, or message 1, which makes it
		// rebuild from the cached copy instead.
		getHttpServiceImpl().getIslandWeather(IslandWeatherDataHandler,
				Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/weather",
				"true");
	}

	private Handler IslandWeatherDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String json = (String) msg.obj;
				// Caches the raw JSON under islandFra so message 1 can later rebuild the screen
				// from it.
				SharePreferenceUtils.getSharePreferenceUtils(
						IslandWeatherAct2.this).saveSharePreference(
						"islandFra", json);
				if (isLandWeatherBeans == null) {
					isLandWeatherBeans = new ArrayList<IsLandWeatherBean>();
				}
				// getIsLandWeather returns the list and signals on the inner handler. Its message
				// 1 sorts and renders from this field, so the field must already hold the returned
				// list when that message is handled.
				isLandWeatherBeans = JSONUtil.getIsLandWeather(json,
						new Handler() {
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 1:
									ShouYeweatherSort
											.getlistislander(isLandWeatherBeans);
									// The initial render fills only the first tab with the fixed
									// area name; other tabs stay empty until they are clicked.
									initislandData(
											isLandWeatherBeans,
											"万山、桂山、东澳岛附近海面",
											islandLayout1);
							
									
									break;
                                default:
                                	break;
								}
							}
						});
				break;
			case 1:
				// Rebuilds from the JSON saved by an earlier message 0, following the same parse,
				// sort and render path.
				String savedJson = SharePreferenceUtils
						.getSharePreferenceUtils(IslandWeatherAct2.this)
						.getSharePreference("islandFra");
				if (savedJson != "str") {
					if (isLandWeatherBeans == null) {
						isLandWeatherBeans = new ArrayList<IsLandWeatherBean>();
					}
					isLandWeatherBeans = JSONUtil.getIsLandWeather(savedJson,
							new Handler() {
								public void handleMessage(Message msg) {
									switch (msg.what) {
									case 1:
										ShouYeweatherSort
												.getlistislander(isLandWeatherBeans);
										initislandData(
												isLandWeatherBeans,
												"万山、桂山、东澳岛附近海面",
												islandLayout1);
									
										
										break;
                                      default:
                                      	break;
									}
								}
							});
				}
				break;
			}
		}
	};

	private void initislandData(List<IsLandWeatherBean> isLandWeatherBeans,
			String areaName, LinearLayout linear) {

		// Clears old rows first so repeated expands of a tab don't stack duplicates.
		linear.removeAllViews();
		if (isLandWeatherBeans != null) {
			// Every bean gets a row inflated and filled, but only rows whose area name equals
			// areaName are attached; the rest are dropped.
			for (int i = 0; i < isLandWeatherBeans.size(); i++) {
				IsLandWeatherBean beans = isLandWeatherBeans.get(i);
				View v = getInflater().inflate(R.layout.fra_island_listview_item2, null);
				textviewweed1 = (TextView) v.findViewById(R.id.textviewweed1);
				tv_weather = (TextView) v.findViewById(R.id.tv_weather);
				guodufuhao = (TextView) v.findViewById(R.id.guodufuhao);
				tv_temp = (TextView) v.findViewById(R.id.tv_temp);
				tv_temp1 = (TextView) v.findViewById(R.id.tv_temp1);
				tv_temp2 = (TextView) v.findViewById(R.id.tv_temp2);
				tv_data = (TextView) v.findViewById(R.id.tv_data);

				iv_weather2 = (ImageView) v.findViewById(R.id.iv_weather2);
				iv_weather = (ImageView) v.findViewById(R.id.iv_weather);

				tv_weather.setText(beans.getWeatherRegime());

				tv_temp.setText(beans.getMinTemperature() + "~"+ beans.getMaxTemperature()
						+"°C");
				// Gust wind is appended only when it is present and non-empty; otherwise the text
				// shows wind speed alone.
				if (beans.getGustWind() != null && !"".equals(beans.getGustWind())) {
					tv_temp1.setText("风力" +beans.getWindSpeed() + "阵风"+ beans.getGustWind());
				} else {
					tv_temp1.setText("风力" +beans.getWindSpeed());
				}

				tv_temp2.setText(beans.getWindDirection());

				// A regime recognised by isExist is split into before and after parts, each with
				// its own icon and the marker between them. Otherwise one icon is shown, and
				// INVISIBLE rather than GONE keeps the row spacing the same in both cases.
				if (ImageAreaWeatherUtils.isExist(beans.getWeatherRegime().toString().trim())) {
					String strforword = ImageAreaWeatherUtils.jieForwordstr(beans.getWeatherRegime().toString().trim());
					String strback = ImageAreaWeatherUtils.jieBackstr(beans.getWeatherRegime().toString().trim());
					guodufuhao.setVisibility(View.VISIBLE);
					iv_weather2.setVisibility(View.VISIBLE); // 以防隐藏
					ImageAreaWeatherUtils.setBitMap(this, strforword, iv_weather);
					ImageAreaWeatherUtils.setBitMap(this, strback, iv_weather2);
				} else {
					ImageAreaWeatherUtils.setBitMap(this, beans.getWeatherRegime().toString().trim(), iv_weather);
					guodufuhao.setVisibility(View.INVISIBLE);
					iv_weather2.setVisibility(View.INVISIBLE);
				}

				if (beans.getAreaName().equals(areaName)) {

					// The base time is always the first bean's forecast time. Characters 11 to 15
					// hold hours and minutes, and turning the colon into a dot makes a number: for
					// example, 09:45 becomes 9.45.
					Double fhour = Double.parseDouble(isLandWeatherBeans
							.get(0).getForecastTime().substring(11, 16)
							.replace(":", "."));
					// At or after 14:30 (14.3) the day offset is the bean's order; earlier it is
					// order minus one. For example, order 2 gives one day after the base date with
					// a 09:45 base, but two days with a 16:00 base. substring(0, 10) keeps only
					// the date part.
					if (fhour >= 14.3) {
						tv_data.setText(TimeUtil.getSpecifiedDayAfter(
								isLandWeatherBeans.get(0).getForecastTime(), Integer
										.parseInt(beans.getOrder())).substring(
								0, 10));
					} else {

						tv_data.setText(TimeUtil
								.getSpecifiedDayAfter(isLandWeatherBeans
										.get(0).getForecastTime(), Integer
										.parseInt(beans.getOrder()) - 1)
								.substring(0, 10));
					}
					linear.addView(v);
				}
			}
		}
	}

	/**
	 * Per-tab toggles, all false at start. The first click on a tab collapses everything and sets
	 * its flag; the next click expands that tab and clears the flag. Flags are independent, so
	 * clicking another tab does not reset this one.
	 */
	boolean flag1 = false;
	boolean flag2 = false;
	boolean flag3 = false;
	boolean flag4 = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.island_text1:
			// Expand: rebuild this tab from the shared list filtered by its label, show only its
			// layout, mark its icon as selected and colour its label green.
			if (flag1) {
				initislandData(isLandWeatherBeans, island_text1.getText()
						.toString(), islandLayout1);
				islandLayout2.setVisibility(View.GONE);
				islandLayout3.setVisibility(View.GONE);
				islandLayout4.setVisibility(View.GONE);
				islandLayout1.setVisibility(View.VISIBLE);
				
				xuane_n1.setImageResource(R.drawable.title_btn_icon_xuane_nn);
				xuane_n2.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n3.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n4.setImageResource(R.drawable.title_btn_icon_xuane_n);
				
				flag1 = false;
				island_text1.setTextColor(Color.GREEN);
				island_text2.setTextColor(Color.WHITE);
				island_text3.setTextColor(Color.WHITE);
				island_text4.setTextColor(Color.WHITE);
			} else {
				// Collapse: whites out all labels, hides all layouts and resets all icons, leaving
				// no tab expanded.
				setColor();
				flag1 = true;
				setback();
			}
			break;

		case R.id.island_text2:
			// Same expand and collapse pattern as the first tab, applied to layout two.
			if (flag2) {
				initislandData(isLandWeatherBeans, island_text2.getText()
						.toString(), islandLayout2);
				islandLayout1.setVisibility(View.GONE);
				islandLayout3.setVisibility(View.GONE);
				islandLayout4.setVisibility(View.GONE);
				islandLayout2.setVisibility(View.VISIBLE);
				
				xuane_n2.setImageResource(R.drawable.title_btn_icon_xuane_nn);
				xuane_n1.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n3.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n4.setImageResource(R.drawable.title_btn_icon_xuane_n);
				
				
				flag2 = false;
				island_text2.setTextColor(Color.GREEN);
				island_text1.setTextColor(Color.WHITE);
				island_text3.setTextColor(Color.WHITE);
				island_text4.setTextColor(Color.WHITE);
			} else {
				flag2 = true;
				setColor();
				setback();
			}
			break;

		case R.id.island_text3:
			// Same pattern for layout three.
			if (flag3) {
				initislandData(isLandWeatherBeans, island_text3.getText()
						.toString(), islandLayout3);
				islandLayout2.setVisibility(View.GONE);
				islandLayout1.setVisibility(View.GONE);
				islandLayout4.setVisibility(View.GONE);
				islandLayout3.setVisibility(View.VISIBLE);
				
				xuane_n3.setImageResource(R.drawable.title_btn_icon_xuane_nn);
				xuane_n2.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n1.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n4.setImageResource(R.drawable.title_btn_icon_xuane_n);
				
				flag3 = false;
				island_text3.setTextColor(Color.GREEN);
				island_text1.setTextColor(Color.WHITE);
				island_text2.setTextColor(Color.WHITE);
				island_text4.setTextColor(Color.WHITE);
			} else {
				
				flag3 = true;
				setColor();
				setback();
			}
			break;

		case R.id.island_text4:
			// Same pattern for layout four.
			if (flag4) {
				initislandData(isLandWeatherBeans, island_text4.getText()
						.toString(), islandLayout4);
				islandLayout2.setVisibility(View.GONE);
				islandLayout3.setVisibility(View.GONE);
				islandLayout1.setVisibility(View.GONE);
				islandLayout4.setVisibility(View.VISIBLE);
				
				xuane_n4.setImageResource(R.drawable.title_btn_icon_xuane_nn);
				xuane_n2.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n3.setImageResource(R.drawable.title_btn_icon_xuane_n);
				xuane_n1.setImageResource(R.drawable.title_btn_icon_xuane_n);
				
				flag4 = false;
				island_text4.setTextColor(Color.GREEN);
				island_text1.setTextColor(Color.WHITE);
				island_text3.setTextColor(Color.WHITE);
				island_text2.setTextColor(Color.WHITE);
			} else {
				flag4 = true;
				setColor();
				setback();
			}
			break;

		default:
			
			break;
		}
	}

	/**
	 * Resets all four labels to white, the unselected colour.
	 */
	private void setColor() {
		island_text1.setTextColor(Color.WHITE);
		island_text3.setTextColor(Color.WHITE);
		island_text2.setTextColor(Color.WHITE);
		island_text4.setTextColor(Color.WHITE);
	}

	/**
	 * Hides all four tab layouts and resets every indicator icon.
	 */
	private void setback() {
		islandLayout2.setVisibility(View.GONE);
		islandLayout3.setVisibility(View.GONE);
		islandLayout1.setVisibility(View.GONE);
		islandLayout4.setVisibility(View.GONE);
		xuane_n4.setImageResource(R.drawable.title_btn_icon_xuane_n);
		xuane_n2.setImageResource(R.drawable.title_btn_icon_xuane_n);
		xuane_n3.setImageResource(R.drawable.title_btn_icon_xuane_n);
		xuane_n1.setImageResource(R.drawable.title_btn_icon_xuane_n);
	}

}
