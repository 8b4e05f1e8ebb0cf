/*
 * Shows a weather home panel for four districts: current conditions, a multi-day forecast list, a
 * high/low temperature trend chart and a grid of warnings. Choosing a district in the spinner, or
 * tapping refresh, requests the integrated forecast and the warning list through the activity's
 * HTTP service. Handler callbacks then fill the views and cache the raw reply text in shared
 * preferences, which a failed request falls back to. A location client writes results into a
 * TextView shared with the application, and the first result naming a district selects it in the
 * spinner, which starts the loads. The hosting activity must implement CurrentWeather; it is told
 * the weather regime after each update and again on every onStart but the first.
 */
package com.valvolia.weatherzh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.MyGridViewAdapter;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.MyApplication;
import com.valvolia.weatherzh.bean.Integration;
import com.valvolia.weatherzh.bean.WarningBean;
import com.valvolia.weatherzh.custom.view.CustomScrollView;
import com.valvolia.weatherzh.custom.view.TempView;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharePreferenceUtils;
import com.valvolia.weatherzh.utils.ShouYeweatherSort;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh.utils.UIUtils;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment registers itself with the CustomScrollView as its isOpenListener, so expanding or
 * collapsing the scroll view swaps the arrow image in isOpen.
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class TestFra extends BaseFragment implements CustomScrollView.isOpenListener{

	private GridView warningGridView;
	private ImageView warningimage;
	private TextView warningtext;
	private TextView weatherTv;
	private TextView windTv;
	private TextView windTv1;
	private TextView windspeed;
	private ImageView weatheriv;
	private TextView shiduTv;
	private TextView shiduTv1;
	private TextView tempTv;
	private ImageView weatheriv2;
	private TextView temperatureTv;
	private TextView refreshTimeTv;
	private ImageView mRefreshBtn;
	private ImageView mWindIv;
	private TextView tempPv;
	private List<String> weeks = null;
	private TextView tv_maxtemp, tv_mintemp;
	// The location mode and coordinate type are copied into the LocationClientOption built in
	// InitLocation.
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	// The array order is the spinner order, so an index matched here in the location watcher is
	// the position passed to setSelection.
	private static final String[] districts = { "香洲区", "斗门区", "金湾区", "横琴区" };
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private String warnimgType = null;
	private String currentCity = null;
	private LinearLayout mWeatherLayout;
	private LinearLayout linear_arrow;
	private LinearLayout mTrendLayout;
	private View mView;
	private ImageView arrowIv;
	private List<Integration> integrationlist = null;
	// getIntance returns this one shared instance, created when the class is loaded; a TestFra
	// created any other way is a different object with its own views.
	public static TestFra testfra = new TestFra();
	private Animation animation;
	private Animation refreshAnimation;
	private List<WarningBean> warningBeans;
	private MyGridViewAdapter myGridViewAdapter = null;
	private boolean isWarning = true;
	private CustomScrollView csv;
	private LinearLayout linear_scrollviewsub;
	private TextView guodufuhao;
	// Holds the three-character district slice cut from the last location text that carried an
	// address.
	String diqu = null;
	// Counts location results that yielded a district slice; once it is nonzero the watcher
	// ignores all later results.
	int count = 0;
	private MyApplication mApplication;
	public TextView weatherDescTv;
	private TextView tvResult;

	public TestFra() {
	}

	// Returns the static instance above, not the fragment currently on screen.
	public static TestFra getIntance() {
		return testfra;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocationClient = ((MyApplication) getBaseAct().getApplication()).mLocationClient;
		mLocationClient.start();
		weeks = new ArrayList<String>();
		mApplication = getBaseAct().getMyApplication();
		animation = UIUtils.getAnimation(getActivity(), R.anim.rotate_center);
		refreshAnimation = UIUtils.getAnimation(getActivity(),
				R.anim.rotate_center_refresh);

	}

	// Must run after initView, because tvResult is bound there; it installs the watcher, hands the
	// TextView to the application and then sets the client's options.
	private void initmLoncationClient() {
		tvResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the first location result with an address selects the district
				if (count == 0) {
					String result = tvResult.getText().toString();
					int idx = result.indexOf("addr : ");
					// The district is the 3 characters starting 6 after the end of "addr : ": the
					// 16-character slice starts at the label, and 13..16 is its tail. A result
					// without the label (a GPS fix) or too short for the slice is passed over.
					if (idx < 0 || result.length() < idx + 16)
						return;
					String strr = (String) result.subSequence(idx, idx + 16);
					diqu = strr.substring(13, 16);
					for (int i = 0; i < districts.length; i++) {
						if (diqu.equals(districts[i])) {
							// Rebuilds the spinner's adapter and listener before the match is
							// selected; setSelection with a changed position makes the listener
							// load that district's weather and warnings.
							findbyView(mView);
							spinner.setSelection(i, true);
						}
					}
					count++;

				}
			}
		});

		((MyApplication) getBaseAct().getApplication()).mLocationResult = tvResult;

		// Options go to a client already started in onCreate.
		InitLocation();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the client that onPause stopped.
		mLocationClient.start();
	}

	@Override
	public void onStart() {
		// isFirst is static, so only the first onStart in the process skips the call; later ones
		// re-send weatherstri, which is still empty if no reply has been shown yet.
		super.onStart();
		if (!isFirst)
			weather.currentWeather(weatherstri);
		isFirst = false;

	}

	static boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			if (mView == null) {
				mView = inflater.inflate(R.layout.fra_test, null);
			}
			ViewGroup viewGroup = (ViewGroup) mView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(mView);
			}
			initView(mView);
			initmLoncationClient();

			findbyView(mView);
			// The trend lists are created here; initCurveData clears and refills them on each
			// reply.
			highTemp = new ArrayList<Integer>();
			lowTemp = new ArrayList<Integer>();
		return mView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The client is stopped but kept, so a rebuilt view can set its options again; onResume
		// starts it again.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	// what 0 is a fresh response, cached under "ShouYeWarning". what 1 falls back to that cached
	// text; without it the no-warning view shows.
	private void getShouyeWarning() {
		// The service reports what 0 with the reply text in obj, and what 1 when the request
		// fails.
		getBaseAct().getHttpServiceImpl().getWarnning(new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					if (warningBeans == null) {
						warningBeans = new ArrayList<WarningBean>();
					}
					String warningstr = msg.obj.toString();
					if (warningstr != null) {
						SharePreferenceUtils.getSharePreferenceUtils(
								getActivity()).saveSharePreference(
								"ShouYeWarning", warningstr);
					}
					// JSONUtil.getWarning parses the text and reports through its own handler: 0
					// for no warnings, 1 when the list is ready; that handler reads warningBeans,
					// the list this call returns.
					warningBeans = JSONUtil.getWarning(new Handler() {
						public void handleMessage(
								android.os.Message msg) {
							switch (msg.what) {
							case 0:
								isWarning = false;
								setwarningv();
								getBaseAct().toastInfo("暂无预警",0);
								break;
							case 1:
								// Each reply gets an adapter over its own list, so the grid shows
								// the newest warnings.
								myGridViewAdapter = new MyGridViewAdapter(
											getBaseAct(), warningBeans);
								myGridViewAdapter.notifyDataSetChanged();
								// An empty list still switches to the grid view but marks
								// isWarning false.
								if (warningBeans.size() == 0) {
									isWarning = false;
								}
								setwarningi();
								warningGridView.setAdapter(myGridViewAdapter);
								break;
							default:
								break;
							}
						}

					}, warningstr);
					break;
				// The cached text from the last good reply is parsed the same way as a fresh one.
				case 1:
					String str = SharePreferenceUtils.getSharePreferenceUtils(
							getActivity()).getSharePreference("ShouYeWarning");
					if (str != "str") {
						warningBeans = JSONUtil.getWarning(new Handler() {
							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
								case 0:
									isWarning = false;
									setwarningv();
									getBaseAct().toastInfo("暂无预警",0);
									break;
								case 1:
									myGridViewAdapter = new MyGridViewAdapter(
												getBaseAct(), warningBeans);
									if (warningBeans.size() == 0) {
										isWarning = false;
									}
									setwarningi();
									warningGridView
											.setAdapter(myGridViewAdapter);
									break;
								default:
									break;
								}
							}

						}, str);
					}
					// The no-warning view is set after the cached text is handed to getWarning,
					// whether or not that text held warnings.
					setwarningv();
					isWarning = false;
					break;
				default:
					break;
				}
			};
		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/warning");
	}

	// Shows the no-warning image and text and hides the grid; setwarningi does the reverse, so
	// only one of the two states is visible at a time.
	private void setwarningv() {
		warningimage.setVisibility(View.VISIBLE);
		warningGridView.setVisibility(View.GONE);
		warningtext.setVisibility(View.VISIBLE);
	}

	private void setwarningi() {
		warningimage.setVisibility(View.GONE);
		warningGridView.setVisibility(View.VISIBLE);
		warningtext.setVisibility(View.GONE);
	}

	// Builds a fresh adapter over the fixed district array and a fresh selection listener on each
	// call; it runs from onCreateView and again from the location watcher.
	private void findbyView(View mView) {
		spinner = (Spinner) mView.findViewById(R.id.spinner1);
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.city_spinner_item, districts);
		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);
	}

	/**
	 * 选择区域后刷新天气和预警
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// The trimmed district name is sent as the areaName parameter; the warning request
			// takes no district, so the same warning list loads whichever district is chosen.
			currentCity = parent.getItemAtPosition(position).toString().trim();
			if (currentCity.equals("香洲区")) {
				getShouyeWeather(currentCity);
			} else {
				getShouyeWeather(currentCity);
			}
			getShouyeWarning();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	LinearLayout linear_temp = null;
	// Runs once, after the first layout, and then removes itself. It sizes nullView so that the
	// temperature block plus this spacer fill the screen minus the status bar and 155 dp. For
	// example, a 1920 px screen, a 600 px block, a 75 px status bar and 155 dp converted to 465 px
	// give 1920 - 600 - 75 - 465 = 780 px.
	ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			linear_temp.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			linear_tempHeight = linear_temp.getHeight();
			int height = Util.getScreenHeight(getActivity())
					- linear_tempHeight
					- UIUtils.getSystemStatusBarHeight(getActivity())
					- Util.dip2px(getActivity(), 155);
			nullView.setLayoutParams(new LinearLayout.LayoutParams(0, height));
			nullView.invalidate();
		}
	};
	int linear_tempHeight ;
	View nullView = null;
	 // Binds every view from mView and wires the listeners. tvResult must be bound here before
	 // initmLoncationClient uses it, and the wind icon starts the rotation loaded in onCreate.
	 @Override
	protected void initView(View mView) {
		 tvResult = (TextView) getView(mView, R.id.tvResult);
		 linear_scrollviewsub = (LinearLayout) getView(mView,R.id.linear_scrollviewsub);
		 windspeed = (TextView) getView(mView, R.id.fra_test_windspeed);
		 weatheriv = (ImageView) getView(mView, R.id.fra_main_weather_imageview);
		 guodufuhao = (TextView) getView(mView, R.id.fra_main_weather_guodufuhao);
		 weatheriv2 = (ImageView) getView(mView, R.id.fra_main_weather_imageview2);
		 temperatureTv = (TextView) getView(mView, R.id.fra_main_temperature);
		 refreshTimeTv = (TextView) getView(mView, R.id.fra_main_refreshTime);
		 tv_mintemp = (TextView) getView(mView, R.id.tv_mintemp);
		 tv_maxtemp = (TextView) getView(mView, R.id.tv_maxtemp);
		 linear_temp= (LinearLayout) getView(mView, R.id.linear_temp);
		 linear_temp.getViewTreeObserver().addOnGlobalLayoutListener(
				 onGlobalLayoutListener);
		 nullView = getView(mView, R.id.null_view);
		 linear_arrow = (LinearLayout) getView(mView, R.id.linear_arrow);
		 warningGridView = (GridView) getView(mView,R.id.fra_main_warningGridView);
		 warningimage = (ImageView) getView(mView, R.id.fra_main_warningiamge);
		 warningtext = (TextView) getView(mView, R.id.fra_main_warningtext);
		 weatherTv = (TextView) getView(mView, R.id.fra_main_weather);
		 windTv = (TextView) getView(mView, R.id.fra_main_wind);
		 windTv1 = (TextView) getView(mView, R.id.fra_main_wind1);
		 shiduTv = (TextView) getView(mView, R.id.fra_main_shidu);
		 shiduTv1 = (TextView) getView(mView, R.id.fra_main_shidu1);
		 tempTv = (TextView) getView(mView, R.id.fra_main_temp);
		 tempPv = (TextView) getView(mView, R.id.p);
		 mRefreshBtn = (ImageView) getView(mView, R.id.fra_main_refreshBtn);
		 mRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentCity is whatever the spinner last selected, so a refresh reloads that
				// district together with the warnings.
				getShouyeWeather(currentCity);
					getShouyeWarning();
			}

		});
		 arrowIv = (ImageView) getView(mView, R.id.fra_main_arrow);
		 mWindIv = (ImageView) getView(mView, R.id.fra_main_windIv);
		 mWindIv.startAnimation(animation);
		 mWeatherLayout = (LinearLayout) getView(mView,
		 R.id.fra_main_weatherLayout);
		 mTrendLayout = (LinearLayout) getView(mView, R.id.fra_main_trendLayout1);
		 
		 // The scroll view reports open and closed states to isOpen and is given
		 // linear_scrollviewsub as its bar.
		 csv=(CustomScrollView)getView(mView, R.id.fra_main_scrollView);
		 csv.setOpenListener(this);
		 csv.setBarView(linear_scrollviewsub);
		 csv.setBarClick();
		// Five seconds after the view is built, the timer thread posts one simulated tap on the
		// bar view; post is needed because views may only be touched on the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				linear_scrollviewsub.post(new Runnable() {
					public void run() {
						linear_scrollviewsub.performClick();
					}
				});
			}
		}, 5000);
	}

	@Override
	public void isOpen(boolean isOpen) {
		if(isOpen){
			arrowIv.setImageResource(R.drawable.today_weather_extra_arrow);
		}else{
			csv.setBackgroundResource(android.R.color.transparent);
			arrowIv.setImageResource(R.drawable.today_weather_extra_arrow_up);

		}
		
	}
	// Starts the refresh spin, which the reply handler stops about a second after any reply, and
	// requests the integrated forecast with areaName as its only parameter.
	private void getShouyeWeather(String areaName) {
		mRefreshBtn.startAnimation(refreshAnimation);
		getBaseAct().getHttpServiceImpl().getShouYeWeather(shouyeatherHandler,
				Consants.server("http://203.0.113.10:8089"), "/zh-services/resources/integration", "areaName", areaName);
	}

	private List<Integer> highTemp;
	private List<Integer> lowTemp;
	// On what 0, obj holds the parsed forecast list and the data bundle's "str" holds the raw
	// text. Any other what falls back to the text cached under "ShouYe".
	private Handler shouyeatherHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Clears the spin 1000 ms after the reply, from a timer thread through post to the UI
			// thread.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					mRefreshBtn.post(new Runnable() {
						public void run() {
							mRefreshBtn.clearAnimation();
						}
					});
				}
			}, 1000);
			if (msg.what == 0) {
				if (integrationlist == null) {
					integrationlist = new ArrayList<Integration>();
				}
				integrationlist = (ArrayList<Integration>) msg.obj;
				// A null or empty list, or a reply without raw text, leaves the views as they
				// were, though the success toast still shows.
				if (!Util.isEmpty(integrationlist)) {
					String str = msg.getData().getString("str");
					if (str != null) {
						SharePreferenceUtils.getSharePreferenceUtils(
								getActivity()).saveSharePreference("ShouYe",
								str);
						initWeatherInfo(integrationlist);
						initOneWeekForcast(integrationlist);
						try {
							// A bad temperature value stops only the trend chart; the current
							// conditions and forecast rows are already filled by then.
							initCurveData(integrationlist);
						} catch (NumberFormatException e) {
						}

					}
				}
				getBaseAct().toastInfo("更新天气成功",0);
			} else {
				String str = SharePreferenceUtils.getSharePreferenceUtils(
						getActivity()).getSharePreference("ShouYe");
				if (str != "str") {
					// In the fallback, any exception stops the remaining steps, so the cached path
					// can leave the forecast or the trend unfilled.
					try {
						List<Integration> list = JSONUtil
								.getIntegration(str);
						initWeatherInfo(list);
						initOneWeekForcast(list);
						initCurveData(list);
					} catch (Exception e) {
					}
				}
				getBaseAct().toastInfo("更新天气失败,请检查你的网络...",0);
			}
		}

		// Builds a new TempView from each day's rounded high and low and a weekday label per day,
		// replacing whatever chart the trend layout held.
		private void initCurveData(List<Integration> integrationlist) {
			highTemp.clear();
			lowTemp.clear();
			mTrendLayout.removeAllViews();
			for (int i = 0; i < integrationlist.size(); i++) {
				// A value such as "23.5" is rounded to 24; an empty one throws, and the reply's
				// handler then leaves the trend empty.
				highTemp.add((int) Math.round(Double.parseDouble(integrationlist.get(i)
						.getMaxTemperature())));
				lowTemp.add((int) Math.round(Double.parseDouble(integrationlist.get(i)
						.getMinTemperature())));
			}
			TempView tempView = new TempView(getActivity());
			tempView.setmTopTemp(highTemp);
			tempView.setmLowTemp(lowTemp);
			weeks.clear();
			for (int j = 0; j < integrationlist.size(); j++) {
				String firstTime = integrationlist.get(0).getForecastTime()
						.toString();
				// The first forecast's "HH:mm" at characters 11 to 15 becomes a number such as
				// 08:00 → 8.0 or 16:00 → 16.0. A value below time (14.3, meaning 14:30) labels day
				// j from offset j; a later one starts a day ahead, at j+1. 14:05 gives 14.05 and
				// counts as earlier, while 14:30 gives 14.3 and does not.
				Double fhour = Double.parseDouble(firstTime.substring(11, 16)
						.replace(":", "."));
				if (fhour < time) {
					weeks.add("周"
							+ TimeUtil.getWeek(j, firstTime).substring(firstTime.length(),
									firstTime.length() + 1));
				} else {
					weeks.add("周"
							+ TimeUtil.getWeek(j+1, firstTime).substring(firstTime.length(),
									firstTime.length() + 1));
				}
			}
			tempView.setWeeks(weeks);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			tempView.setLayoutParams(params);
			mTrendLayout.addView(tempView);

		}

		// The list is passed to ShouYeweatherSort first; the handler later gives the same list to
		// initCurveData. Each item becomes one inflated row in mWeatherLayout, and old rows are
		// removed first.
		private void initOneWeekForcast(List<Integration> integrationlist) {
			ShouYeweatherSort.getlistAreaWeather(integrationlist);
			mWeatherLayout.removeAllViews();
			for (int i = 0; i < integrationlist.size(); i++) {
				View view = getBaseAct().getInflater().inflate(
						R.layout.view_weather_item, null);
				TextView weekTv = (TextView) view
						.findViewById(R.id.view_weather_item_week);
				TextView weatherTv = (TextView) view
						.findViewById(R.id.view_weather_item_weather);
				weatherTv.setText(integrationlist
						.get(i).getWeatherRegime());
				TextView tempTv = (TextView) view
						.findViewById(R.id.view_weather_item_temp);
				tempTv.setText(integrationlist.get(i)
						.getMinTemperature()
						+ "~"
						+ integrationlist.get(i).getMaxTemperature()
						+ "℃");
				TextView windTv = (TextView) view
						.findViewById(R.id.view_weather_item_wind);
				TextView dateTv = (TextView) view
						.findViewById(R.id.view_weather_item_date);
				windTv.setText(integrationlist.get(i).getWindDirection()
						+ integrationlist.get(i).getWindSpeed());
				// weatherDescTv is reassigned for every row, so after the loop it refers to the
				// last row's description view.
				weatherDescTv = (TextView) view.findViewById(R.id.view_weather_item_weatherDesc2);
				weatherDescTv.setText(integrationlist
						.get(i).getWeatherDesc());
				ImageView weatherImg = (ImageView) view
						.findViewById(R.id.view_weather_item_weather_img);
				ImageView weatherImg2 = (ImageView) view
						.findViewById(R.id.view_weather_item_weather_img2);
				TextView shouyeguodufuhao = (TextView) view
						.findViewById(R.id.shouyeguodufuhao);
				ImageAreaWeatherUtils.setBitMap(getActivity(), integrationlist
						.get(i).getWeatherRegime().toString().trim(),
						weatherImg);
				// A regime that ImageAreaWeatherUtils.isExist accepts is split into a front and a
				// back part, each with its own image and the shouyeguodufuhao view between them.
				// Otherwise one image is shown and the second image and separator are hidden but
				// keep their space.
				if (ImageAreaWeatherUtils.isExist(integrationlist
						.get(i).getWeatherRegime().toString().trim())) {
					String strforword = ImageAreaWeatherUtils
							.jieForwordstr(integrationlist
									.get(i).getWeatherRegime().toString()
									.trim());
					String strback = ImageAreaWeatherUtils
							.jieBackstr(integrationlist
									.get(i).getWeatherRegime().toString()
									.trim());
					shouyeguodufuhao.setVisibility(View.VISIBLE);
					weatherImg2.setVisibility(View.VISIBLE);
					ImageAreaWeatherUtils.setBitMap(getActivity(), strforword,
							weatherImg);
					ImageAreaWeatherUtils
							.setBitMap(getActivity(), strback, weatherImg2);
				} else {
					ImageAreaWeatherUtils.setBitMap(getActivity(),
							integrationlist.get(i).getWeatherRegime()
									.toString().trim(), weatherImg);
					shouyeguodufuhao.setVisibility(View.INVISIBLE);
					weatherImg2.setVisibility(View.INVISIBLE);
				}
				// Tapping a row toggles its description through setisShow.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setisShow(v);
					}
				});
				mWeatherLayout.addView(view);
				String firstTime = integrationlist.get(0).getForecastTime()
						.toString();
				String firstDate = integrationlist.get(0).getForecastTime()
						.toString().substring(0, 10);
				Double fhour = (Double.parseDouble(firstTime.substring(11, 16)
						.replace(":", ".")));
				// Uses the same 14:30 rule as the trend chart, so labels and dates shift together.
				// The date shows characters 5 to 9 of getSpecifiedDayAfter's result.
				if (fhour < time) {
					weekTv.setText("周"
							+ TimeUtil.getWeek(i, firstTime).substring(firstTime.length(),
									firstTime.length() + 1));
					dateTv.setText(TimeUtil.getSpecifiedDayAfter(firstDate, i)
							.substring(5, 10));
				} else {
					weekTv.setText("周"
							+ TimeUtil.getWeek(i+1, firstTime).substring(firstTime.length(),
									firstTime.length() + 1));
					dateTv.setText(TimeUtil.getSpecifiedDayAfter(firstDate, i+1)
							.substring(5, 10));
				}
			}
		}

	};
	// Cut-off compared with the forecast time written as HH.mm, i.e. 14:30.
	private static final Double time = 14.3;
	private LocationClient mLocationClient;
	// Set in onAttach from the host activity; initWeatherInfo and onStart report the weather
	// regime through it.
	public CurrentWeather weather;
	private int footLayoutHeight;
    private int layoutHeight;
	// The description view and the two images of the row most recently tapped open, kept so
	// setisShow can collapse it when another row is tapped.
	View wdView = null;
	ImageView weekwdclickbg = null;
	ImageView weekwdclickbg2 = null;
	// The last weather regime reported to the activity, re-sent by onStart.
	private String weatherstri = "";
	// Only one row's description is open at a time: another previously opened row is collapsed
	// before the tapped row is toggled, so a second tap on an open row closes it.
	private void setisShow(View v) {
		if (wdView != null && wdView != v.findViewById(R.id.view_weather_layout_weatherDesc1)) {
			setisshow(wdView, weekwdclickbg, weekwdclickbg2);
		}
		wdView = v.findViewById(R.id.view_weather_layout_weatherDesc1);
		weekwdclickbg = (ImageView) v.findViewById(R.id.weekwdclickbg);
		weekwdclickbg2 = (ImageView) v.findViewById(R.id.weekwdclickbg2);
		if (wdView.getVisibility() == View.GONE) {
			setnoshow(wdView, weekwdclickbg, weekwdclickbg2);
			// Once open, tapping the description itself collapses it.
			wdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setisshow(wdView, weekwdclickbg, weekwdclickbg2);
				}
			});

		} else {
			setisshow(wdView, weekwdclickbg, weekwdclickbg2);
		}
	}

	// Collapses a row: hides its description, shows weekwdclickbg and hides weekwdclickbg2 without
	// freeing its space.
	private void setisshow(View wdView, ImageView weekwdclickbg,
			ImageView weekwdclickbg2) {
		wdView.setVisibility(View.GONE);
		weekwdclickbg.setVisibility(View.VISIBLE);
		weekwdclickbg2.setVisibility(View.INVISIBLE);

	}

	// Expands a row: shows its description and swaps the two images the other way from setisshow.
	private void setnoshow(View wdView, ImageView weekwdclickbg,
			ImageView weekwdclickbg2) {
		wdView.setVisibility(View.VISIBLE);
		weekwdclickbg.setVisibility(View.INVISIBLE);
		weekwdclickbg2.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新首页
	 * 
	 * @param integrationlist
	 *            首页天气
	 */

	private void initWeatherInfo(List<Integration> integrationlist) {
		// Only the first item feeds the current-conditions panel; a null or empty list leaves it
		// unchanged.
		if (!Util.isEmpty(integrationlist)) {
			Integration mWeatherInfo = integrationlist.get(0);
			// A split regime shows front and back images with the guodufuhao view between them; a
			// single one hides the second image and the separator.
			if (ImageAreaWeatherUtils.isExist(mWeatherInfo.getWeatherRegime()
					.toString().trim())) {
				String strforword = ImageAreaWeatherUtils
						.jieForwordstr(mWeatherInfo.getWeatherRegime()
								.toString().trim());
				String strback = ImageAreaWeatherUtils.jieBackstr(mWeatherInfo
						.getWeatherRegime().toString().trim());
				guodufuhao.setVisibility(View.VISIBLE);
				weatheriv2.setVisibility(View.VISIBLE);
				ImageAreaWeatherUtils.setBitMap(getActivity(), strforword,
						weatheriv);
				ImageAreaWeatherUtils.setBitMap(getActivity(), strback,
						weatheriv2);

			} else {
				ImageAreaWeatherUtils
						.setBitMap(getActivity(), mWeatherInfo
								.getWeatherRegime().toString().trim(),
								weatheriv);
				guodufuhao.setVisibility(View.GONE);
				weatheriv2.setVisibility(View.GONE);
			}
			try {
				// Keeps the text before ℃ and adds ".0" when it has no decimal point, e.g. "23℃" →
				// "23.0" and "23.5℃" → "23.5". Text without ℃ makes subSequence throw, and the
				// caught exception leaves the old value in place.
				String str = mWeatherInfo.getT().trim();
				String str2 = (String) str.subSequence(0, str.indexOf("℃"));
				if (str2.indexOf(".") == -1) {
					temperatureTv.setText(str2 + ".0");
				} else {
					temperatureTv.setText(str2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			tv_mintemp
					.setText(mWeatherInfo.getMinTemperature() + "℃" + "~");
			tv_maxtemp.setText(mWeatherInfo.getMaxTemperature() + "℃");
			// Shows characters 10 to 15 of the issue time between 今天 and 发布.
			refreshTimeTv.setText("今天" + mWeatherInfo.getDatetime().substring(10, 16)
							+ "发布");
			weatherTv.setText(mWeatherInfo.getWeatherDesc());
			// The activity is told the new regime, and the value is kept for the next onStart.
			weather.currentWeather(mWeatherInfo.getWeatherRegime());
			weatherstri = mWeatherInfo.getWeatherRegime();
			windspeed.setText(mWeatherInfo.getWf2());
			windTv.setText(mWeatherInfo.getWd2()
					+ mWeatherInfo.getWf3s());
			windTv1.setText(mWeatherInfo.getWd2()
					+ mWeatherInfo.getWf3s());
			shiduTv.setText(mWeatherInfo.getRh());
			shiduTv1.setText(mWeatherInfo.getRh());
			tempTv.setText(mWeatherInfo.getT());
			tempPv.setText(mWeatherInfo.getP());
		}
	}

	public interface CurrentWeather {
		public void currentWeather(String weatherRegime);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// CurrentWeather.
		this.weather = (CurrentWeather) activity;
	}

	// Slides the image from 50 px left to 50 px right of its place over one second, then back,
	// repeating without end.
	private void setAnimation(ImageView iv) {
		TranslateAnimation translateAnimation = new TranslateAnimation(-50, 50,
				0, 0);
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);
		iv.setAnimation(translateAnimation);
		translateAnimation.start();
	}

	/**
	 * 设置定位参数
	 */
	private void InitLocation() {
		// Builds the options for the client started in onCreate: high-accuracy mode, gcj02
		// coordinates and results that include the address text the watcher slices.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 坐标类型 gcj02
		int span = 1000;
		try {
			span = 30000;
		} catch (Exception e) {
		}
		// 30000 ms between requests means results keep arriving; the count guard in the watcher
		// lets only the first one with an address change the district.
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为30000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	
}
