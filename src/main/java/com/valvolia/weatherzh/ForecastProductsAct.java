/*
 * Shows the forecast product list and its description, fetched from the weather service, over a
 * background image loaded from external storage. onCreate configures and starts the shared Baidu
 * LocationClient, requests the forecast with the default id, and imports file data into the
 * database on a worker thread. Location results reach tvResult as text, and its watcher parses
 * latitude and longitude, looks up the nearest station and requests the forecast again. Each
 * request shows its own progress dialog. Success also fetches the description and fills the list
 * once JSONUtil reports a good parse; failure hides the list and shows the refresh button.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.ForecastProductAdapter;
import com.valvolia.weather.adapter.ListViewAdapterIsforecast;
import com.valvolia.weather.db.Dao;
import com.valvolia.weather.db.DaoInsertFromFile;
import com.valvolia.weather.image.utils.PositionHelperUtils;
import com.valvolia.weatherzh.bean.ForecastProduct;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.ShouYeweatherSort;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ForecastProductsAct extends BaseActivity {

	private TextView refreshTv;// 发布时间
	private Button refreshBtn = null;// 刷新
	/**
	 * High-accuracy mode with GCJ-02 coordinates; both go into the option built in InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private String title;
	private TextView fawang;
	private double LATITUDE;
	private double LONGITUDE;
	private String stationid;
	private List<IsLandWeatherBean> isLandWeatherBeans;
	private ListView forecastlist = null;
	private List<ForecastProduct> lists = null;
	private ForecastProductAdapter adapter = null;
	private TextView miaoshu;
	private TextView tvResult;
	private LocationClient mLocationClient;
	String yubaostr = null;
	Dao dao = null;
	private FileUtils fileutile = new FileUtils();
	/**
	 * The file name is appended to getExternal's result with no separator added here.
	 */
	private String dstPath = fileutile.getExternal() + "bg1.png";
	private RelativeLayout rela_ybcpcc;
	private SharedPreferencesUtil spu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forecastproducts2);

		mLocationClient = ((MyApplication) this.getApplication()).mLocationClient;
		spu = new SharedPreferencesUtil(this, "userInfo");
		title = getIntent().getExtras().getString("title");

		setTitleText(title);
		backBtn("");
		// 初始化界面
		initView();
		// 初始化背景图片
		initBgImage();
		// Options are applied before start() so scanning begins with the 50-second span and
		// address lookup.
		InitLocation();
		mLocationClient.start();
		// 初始化预报产品界面
		getFore("59488");
		// 从文件导入数据
		inittianqishikuan();
		// 关闭数据库
		dao = new Dao(this);
		dao.closeDb();
	}

	/**
	 * 初始化背景图片
	 */
	private void initBgImage() {
		rela_ybcpcc = (RelativeLayout) findViewById(R.id.rela_ybcpcc);
		if (fileutile.isFileExist(dstPath)) {
			Bitmap bitmap;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
			// background's memory; the purgeable flags let the decoded pixels be reclaimed and
			// decoded again from the shared input.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = null;
			try {
				is = new FileInputStream(dstPath);
				bitmap = BitmapFactory.decodeStream(is, null, opt);
				@SuppressWarnings("deprecation")
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				rela_ybcpcc.setBackgroundDrawable(bd);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 在后台线程中从文件导入数据
	 */
	private void inittianqishikuan() {
		// The file import runs off the UI thread; an IOException is only printed, and the screen
		// carries on without the data.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DaoInsertFromFile daoInsertFromFile = new DaoInsertFromFile();
				try {
					daoInsertFromFile.readFile(getApplicationContext());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 获取预报产品
	 */
	@SuppressLint("HandlerLeak")
	private void getFore(String id) {
		// Each request dismisses its own dialog, also when a location fix starts a second one.
		final ProgressDialog pd = Util.customProgressDialog(this, "正在获取预报产品...");
		getHttpServiceImpl().getIslandWeather(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				final String str = (String) msg.obj;
				pd.dismiss();
				switch (msg.what) {
				// On success the description is fetched as a separate request, and the list is
				// shown and the refresh button hidden before parsing finishes.
				case 0:
					getForemiaoshu();
					forecastlist.setVisibility(View.VISIBLE);
					refreshBtn.setVisibility(View.GONE);
					if (isLandWeatherBeans == null) {
						isLandWeatherBeans = new ArrayList<IsLandWeatherBean>();
					} 
					// JSONUtil reports through the nested handler: what 0 means parsing failed,
					// and what 1 means the list is ready. That handler reads the
					// isLandWeatherBeans field, which this assignment fills.
					isLandWeatherBeans = JSONUtil.getIsLandWeather(str, new Handler() {
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								setvis("解析失败");
								break;
							case 1:
								// 将天气预报按照天气周期进行排序
								ShouYeweatherSort.getlistislander(isLandWeatherBeans);
								ListViewAdapterIsforecast adapter2 = new ListViewAdapterIsforecast(isLandWeatherBeans, getApplicationContext());
								forecastlist.setAdapter(adapter2);
								tv_position1.setVisibility(View.VISIBLE);
								forecastlist.setVisibility(View.VISIBLE);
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

			

		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/weather", "false");
	}

	private LinearLayout tv_position1;

	/**
	 * 获取预报产品描述
	 */
	private void getForemiaoshu() {
		getHttpServiceImpl().getforemiaoshu(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String miaoshustr = (String) msg.obj;
				switch (msg.what) {
				case 0:
					// Full-width semicolons and commas become ASCII ones, so "晴；微风，" shows as
					// "描述:晴;微风,".
					miaoshu.setText("描述:" + miaoshustr.replaceAll("；", ";").replaceAll("，", ","));
					break;
				case 1:
					toastInfo("获取字段失败", 0);
					break;
				default:
					break;
				}
			}
		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/describing");
	}

	/**
	 * Shared failure path for request and parse errors: it hides the list and its container and
	 * offers the refresh button.
	 */
	private void setvis(String str) {
		tv_position1.setVisibility(View.GONE);
		forecastlist.setVisibility(View.GONE);
		refreshBtn.setVisibility(View.VISIBLE);
		toastInfo(str, 0);
	}

	@Override
	protected void initView() {
		miaoshu = (TextView) findViewById(R.id.miaoshu);
		fawang = (TextView) findViewById(R.id.fawang);
		fawang.setText("发往:"+spu.getSPValue("unit", null).toString());
		tv_position1 = (LinearLayout) findViewById(R.id.tv_position1);
		forecastlist = (ListView) findViewById(R.id.forecastlist);
		tvResult = (TextView) findViewById(R.id.tvResult1);
		refreshBtn = (Button) getView(R.id.act_liveIndexOf_refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFore("59488");
			}
		});
		tvResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = tvResult.getText().toString();
				// The markers "\nlatitude : " and "\nlontitude : " are 12 and 13 characters long,
				// hence the offsets. For "...\nlatitude : 22.5\nlontitude : 113.5\nradius : ..."
				// this yields 22.5 and 113.5. The text must contain all three markers in that
				// order, or substring or parseDouble throws.
				String latitudeText = str.substring(str.indexOf("\nlatitude : ") + 12, str.indexOf("\nlontitude : "));
				String longitudeText = str.substring(str.indexOf("\nlontitude : ") + 13, str.indexOf("\nradius : "));
				LATITUDE = Double.parseDouble(latitudeText);
				LONGITUDE = Double.parseDouble(longitudeText);
				// Nearest station to the fix, from PositionHelperUtils, passed on only when the
				// address test below matches.
				stationid = PositionHelperUtils.getNearPosition(LONGITUDE, LATITUDE, getApplicationContext());
				int idx = str.indexOf("addr : ");
				// Takes the 16 characters starting at "addr : " and compares characters 10 and 11
				// with "珠海"; these are the fourth and fifth characters of the address value after
				// the 7-character label. At least 16 characters must follow the start of the
				// label.
				if (!((String) str.subSequence(idx, idx + 16)).substring(10, 12).equals("珠海")) {
					getFore("59488");
				} else {
					getFore(stationid);
				}
			}
		});
		// 采集定位结果
		((MyApplication) this.getApplication()).mLocationResult = tvResult;
	}

	/**
	 * 初始化同步百度定位信息
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// The interval ends up as 50000 ms, one fix every 50 seconds.
		int span = 1000;
		try {
			span = 50000;
		} catch (Exception e) {
		}
		option.setScanSpan(span);
		// Address lookup is needed because the watcher reads the "addr : " field.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumes scanning after onStop; the first start happens in onCreate.
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This stops the periodic scans while the screen is hidden; onStart starts them again.
		mLocationClient.stop();
	}

}
