/*
 * Shows current weather observations near the user on a Baidu map, at the device's located
 * position and at a position saved in preferences. onCreate prepares the map and views, shows a
 * progress dialog while a background thread loads data from a file, then starts the shared
 * location client. The application writes each location result into tvResult, and its TextWatcher
 * parses latitude, longitude and address, picks the nearest station for each position and fires up
 * to two HTTP requests. Each response is parsed by JSONUtil through a nested Handler: success
 * draws a marker overlay with a rendered info view, failure recenters the map and fades the radar
 * animation. Two counters let each request go out at most once per activity instance.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.db.DaoInsertFromFile;
import com.valvolia.weather.image.utils.PositionHelperUtils;
import com.valvolia.weatherzh.bean.RealTime;
import com.valvolia.weatherzh.utils.BMapUtil;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 用户附近实况查看
 */
public class CurveRealStationAct2 extends BaseActivity {
	private LocationClient mLocationClient;
	private TextView tvResult;
	private double LATITUDE;
	private double LONGITUDE;
	/**
	 * Mode and coordinate type are read only by InitLocation when it builds the client options.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	MapView mMapView = null;
	private ProgressDialog pd = null;
	private ImageView radar_image_dong = null;
	private ImageView radar_image_di = null;
	private Animation rotate = null;
	private Animation alpha = null;
	/**
	 * Counts successful parses of the saved-position response; only the first one starts the alpha
	 * fade.
	 */
	private int count = 0;
	private TextView tvNearLocation;
	/**
	 * Replaced on every initOverlay2 call, so it holds only the item of the most recent overlay.
	 */
	private ArrayList<OverlayItem> mItems = null;
	private String stationid;
	private String stationidqiye;
	/**
	 * realTime comes from the saved-position station request, realTime2 from the device-location
	 * station request.
	 */
	private RealTime realTime;
	private RealTime realTime2;
	/**
	 * Set from the parsed address; once non-null, later location results stop the client, and
	 * getView shows it as the marker title.
	 */
	private String diqu = null;

	// 用户标记的当前位置
	double mLat1;
	double mLon1;
	private ItemizedOverlay mOverlay = null;
	private SharedPreferencesUtil spv = null;

	/**
	 * Each counter lets its request go out only while it is 0; it is incremented before sending.
	 */
	int userStationRequests = 0;
	int unitStationRequests = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_curve_realstation2);
		// The client is shared through the application, which delivers results by setting the text
		// of tvResult.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		MyApplication app = (MyApplication) this.getApplication();
		// The map manager lives on the application, so it is created and initialised only once
		// across screens.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new MyApplication.MyGeneralListener());
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.getController().setZoom(12);
		// GeoPoint takes microdegrees: 22200000 is 22.2° latitude and 113500000 is 113.5°
		// longitude.
		mMapView.getController().animateTo(new GeoPoint(22200000,
				113500000));
		mMapView.getController().enableClick(true);
		backBtn("");
		initView();
		setTitleText("用户附近当前气象实况");
		// The dialog is created here, before the location client starts, because the location and
		// response callbacks dismiss it.
		initSqliteData();
		// Options were already applied by InitLocation inside initView, so the first request uses
		// them.
		mLocationClient.start();

	}

	/**
	 * Builds a new single-item overlay on each call and adds it to the map; earlier overlays stay
	 * in the map's overlay list.
	 */
	public void initOverlay2(RealTime realTime, double latitude,
			double longitude, boolean isHere) {
		// Drawble marker图标

		mOverlay = new ItemizedOverlay(getResources().getDrawable(
				R.drawable.icon_marka), mMapView);

		GeoPoint geoPoint;
		if (isHere) {

			// Degrees scale to integer microdegrees, and the cast truncates: latitude 22.27
			// becomes 22270000.
			geoPoint = new GeoPoint((int) (latitude * 1e6),
					(int) (longitude * 1e6));

		} else {
			geoPoint = new GeoPoint((int) (mLat1 * 1e6), (int) (mLon1 * 1e6));
		}

		mMapView.getController().setCenter(geoPoint);// 设置地图中心点

		// 创建OverlayItem用以放置在MapView上
		OverlayItem item1 = new OverlayItem(geoPoint, "覆盖物1", "");
		// The device position gets the getView layout titled with diqu; the saved position gets
		// getView1, titled from the station name.
		if (isHere) {
			item1.setMarker(BMapUtil.convertBitmap2Drawable(BMapUtil
					.getBitmapFromView(getView(realTime, isHere))));
		} else {
			item1.setMarker(BMapUtil.convertBitmap2Drawable(BMapUtil
					.getBitmapFromView(getView1(realTime, isHere))));
		}

		mItems = new ArrayList<OverlayItem>();
		mOverlay.addItem(item1);
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();// 刷新地图
	}

	/**
	 * 加载气象站
	 * 
	 * @param realTime
	 * @param isHere
	 */
	private View getView1(RealTime realTime, boolean isHere) {
		View viewCache1;
		// 显示气象站信息
		viewCache1 = getLayoutInflater().inflate(
				R.layout.custom_text_view3, null);
		/* 气象站实况参数 */
		TextView custom_text_view2_name1;
		TextView custom_text_view2_qiya1;
		TextView custom_text_view2_wendu1;
		TextView custom_text_view2_shidu1;
		TextView custom_text_view2_fengx1;
		TextView custom_text_view2_fengs1;
		TextView custom_text_view2_jiangs1;
		custom_text_view2_name1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_name);
		custom_text_view2_qiya1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_qiya);
		custom_text_view2_wendu1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_wendu);
		custom_text_view2_shidu1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_shidu);
		custom_text_view2_fengx1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_fengx);
		custom_text_view2_fengs1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_fengs);
		custom_text_view2_jiangs1 = (TextView) viewCache1
				.findViewById(R.id.custom_text_view2_jiangs);
		// The title is the first two characters of the station name; a name shorter than two
		// characters makes subSequence throw.
		String diqu2 = realTime.getStationname().subSequence(0, 2).toString();
		custom_text_view2_name1.setText(diqu2);
		custom_text_view2_qiya1.setText("时间:"
				+ realTime.getDatetime().trim());
		// Temperature is hidden when missing or empty; the other fields are shown with their
		// labels as returned.
		if (realTime.getT() == null || realTime.getT().equals("")) {
			custom_text_view2_wendu1.setVisibility(View.GONE);
		} else
		custom_text_view2_wendu1.setText("温度:"
				+ realTime.getT().toString().trim());
		custom_text_view2_shidu1.setText("湿度:" + realTime.getRh());
		custom_text_view2_fengx1.setText("风向:" + realTime.getWd2());
		custom_text_view2_fengs1.setText("风速:" + realTime.getWf2());
		custom_text_view2_jiangs1.setText("降水:" + realTime.getR());

		return viewCache1;

	}

	/**
	 * 加载气象站
	 * 
	 * @param realTime
	 * @param isHere
	 */
	private View getView(RealTime realTime, boolean isHere) {
		// Same fields as getView1 but uses the custom_text_view2 layout.
		View viewCache2 = getLayoutInflater().inflate(R.layout.custom_text_view2,
						null);
		TextView custom_text_view2_name2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_name);
		TextView custom_text_view2_qiya2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_qiya);
		TextView custom_text_view2_wendu2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_wendu);
		TextView custom_text_view2_shidu2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_shidu);
		TextView custom_text_view2_fengx2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_fengx);
		TextView custom_text_view2_fengs2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_fengs);
		TextView custom_text_view2_jiangs2 = (TextView) viewCache2.findViewById(R.id.custom_text_view2_jiangs);

			custom_text_view2_name2.setText(diqu);
			custom_text_view2_qiya2.setText("时间:"
					+ realTime.getDatetime().trim());
			if (realTime.getT() == null || realTime.getT().equals("")) {
				custom_text_view2_wendu2.setVisibility(View.GONE);
			} else
			custom_text_view2_wendu2.setText("温度:"
					+ realTime.getT().toString().trim());
			custom_text_view2_shidu2.setText("湿度:" + realTime.getRh());
			custom_text_view2_fengx2.setText("风向:" + realTime.getWd2());
			custom_text_view2_fengs2.setText("风速:" + realTime.getWf2());
			custom_text_view2_jiangs2.setText("降水:" + realTime.getR());

		return viewCache2;
	}

	/**
	 * 初始化数据库
	 */
	private void initSqliteData() {
		// The worker thread never dismisses this dialog; the location failure path and the
		// saved-position response do.
		pd = Util.customProgressDialog(this, "雷达扫描中...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				DaoInsertFromFile daoInsertFromFile = new DaoInsertFromFile();
				try {
					// A read failure is only printed and the screen continues without the data.
					daoInsertFromFile.readFile(getApplicationContext());
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	protected void initView() {
		spv = new SharedPreferencesUtil(this, "userInfo");

		// Both values are parsed as doubles, so the stored strings must be numeric.
		mLat1 = Double.parseDouble(this.spv.getSPValue("lat", null).toString());
		mLon1 = Double.parseDouble(this.spv.getSPValue("lon", null).toString());

		radar_image_dong = (ImageView) findViewById(R.id.radar_image_dong);
		radar_image_di = (ImageView) findViewById(R.id.radar_image_di);
		// The intent title replaces any title set before initView runs.
		title = this.getIntent().getExtras().getString("title");
		setTitleText(title);
		tvResult = (TextView) findViewById(R.id.tvResult);
		tvResult.setVisibility(View.GONE);
		tvNearLocation = (TextView) findViewById(R.id.tvNearLocation);
		// 动画效果(透明、旋转)
		alpha = AnimationUtils.loadAnimation(this, R.anim.radar_touming);
		rotate = AnimationUtils.loadAnimation(this, R.anim.radar_rotate);
		rotate.setInterpolator(new LinearInterpolator());
		// The sweep runs until a result or failure hides the radar images and plays the fade.
		radar_image_dong.startAnimation(rotate);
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
				// Labels are 12 and 13 characters long; for "…\nlatitude : 22.27\nlontitude :
				// 113.54\nradius : …" this yields "22.27" and "113.54".
				String result = tvResult.getText().toString();
				String latitudeText = result.substring(result.indexOf("\nlatitude : ")
						+ 12, result.indexOf("\nlontitude : "));
				String longitudeText = result.substring(
						result.indexOf("\nlontitude : ") + 13,
						result.indexOf("\nradius : "));
				LATITUDE = Double.parseDouble(latitudeText);
				LONGITUDE = Double.parseDouble(longitudeText);
				// Nearest station to the device position; replaced by a fixed id further down when
				// the city isn't 珠海.
				stationid = PositionHelperUtils.getNearPosition(LONGITUDE,
						LATITUDE, getApplicationContext());
				
				int idx = result.indexOf("addr : ");
				// A result without an address marker is treated as a failed fix and ends the scan.
				if ( idx == -1) {//定位失败
					pd.dismiss();
					radar_image_di.setVisibility(View.GONE);
					radar_image_dong.setVisibility(View.GONE);
					radar_image_dong.startAnimation(alpha);
					toastInfo("请检查你的网络",0);
					return;
				}
				// Takes 16 characters from "addr : ", which is 7 long. city is address characters
				// 3–4 and diqu is characters 6–7. For "广东省珠海市香洲区…" these give "珠海" and "香洲". An
				// address shorter than 9 characters makes subSequence throw.
				String addr = (String) result.subSequence(idx, idx + 16);
				String city = addr.substring(10, 12);
				// diqu is non-null only after an earlier result was parsed, so the client is
				// stopped on the second address rather than the first.
				if (diqu != null) {
					mLocationClient.stop();
				}
				diqu = addr.substring(13, 15);
				if (!city.equals("珠海")) {
					stationid = "G3800";
				}
				tvNearLocation
						.setText("距离最近的珠海地区是:"
								+ PositionHelperUtils.getNearPosition(
										LONGITUDE,
										LATITUDE, getApplicationContext()));
				// The nearest-area text is filled in but kept hidden.
				tvNearLocation.setVisibility(View.GONE);
				// Nearest station to the saved position; this request is made for every parsed
				// result, subject to its counter.
				stationidqiye = PositionHelperUtils.getNearPosition(mLon1,
						mLat1, getApplicationContext());
				getRealStationqiye(stationidqiye);
				// 如果用户所在位置距离最近的气象站一样就查询最近的气象站的信息,否则就查询企业和最近气象站
				if (!stationidqiye.equals(stationid)) {
					getRealStation(stationid);
				}

			}
		});
		((MyApplication) this.getApplication()).mLocationResult = tvResult;
		InitLocation();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Location updates stop whenever the screen is no longer visible.
		mLocationClient.stop();
	}

	/**
	 * 请求用户附近实况信息
	 * 
	 * @param stationId
	 */
	private void getRealStation(String stationId) {
		if (diqu != null) {
			mLocationClient.stop();
		}
		// userStationRequests lets this request go out only once per screen instance.
		if (userStationRequests == 0) {
			userStationRequests++;
			// msg.what 0 carries the JSON text in msg.obj; 1 means the request failed and the map
			// is recentered.
			getHttpServiceImpl().getRealStation(new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						String jsonStr = msg.obj.toString();
						// The parse handler reports 0 on failure, recentering the map, and 1 on
						// success, drawing the device-position marker.
						realTime2 = JSONUtil.getRealTimeJson(new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								switch (msg.what) {
								case 0:
									setcenter();
									break;
								case 1:
									initOverlay2(realTime2, LATITUDE,
											LONGITUDE, true);
									break;
								}
							};
						}, jsonStr);
						break;
					case 1:
						setcenter();
						break;
					default:
						break;
					}
				};
			}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/realtime/" + stationId);
		}
	}

	/**
	 * 获取企业气象信息
	 * 
	 */
	private void getRealStationqiye(String stationId) {

		// Guarded by its own counter, so it is independent of the device-position request.
		if (unitStationRequests == 0) {
			unitStationRequests++;
			getHttpServiceImpl().getRealStation(new Handler() {

				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					// The dialog is dismissed for every response, success or failure.
					pd.dismiss();
					switch (msg.what) {
					// 请求成功
					case 0:
						String jsonStr = msg.obj.toString();
						realTime = JSONUtil.getRealTimeJson(new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);

								switch (msg.what) {
								case 0:
									setcenter();
									toastInfo("解析失败",0);
									radar_image_di.setVisibility(View.GONE);
									radar_image_dong.setVisibility(View.GONE);
									radar_image_dong.startAnimation(alpha);
									break;
								case 1:
									pd.dismiss();
									radar_image_di.setVisibility(View.GONE);
									radar_image_dong.setVisibility(View.GONE);
									// Only the first successful parse plays the fade.
									if (count == 0) {
										radar_image_dong.startAnimation(alpha);
									}
									count++;

									// With isHere false, initOverlay2 uses mLat1/mLon1 and ignores
									// the two position arguments.
									initOverlay2(realTime, mLat1, mLon1, false);
									break;
								}

							}

						}, jsonStr);
						break;
					// 请求失败
					case 1:
						setcenter();
						pd.dismiss();
						radar_image_di.setVisibility(View.GONE);
						radar_image_dong.setVisibility(View.GONE);
						radar_image_dong.startAnimation(alpha);
						break;

					}

				}

			}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/realtime/" + stationId);
		}
	}

	/**
	 * 将地图中心移到默认位置
	 * 
	 */
	private void setcenter() {
		// 创建一个经纬度的类GeoPoint
		int x = (int) (Double.parseDouble("22.3617") * 1E6);
		int y = (int) (Double.parseDouble("113.3141") * 1E6);

		GeoPoint myPoint = new GeoPoint(x, y);
		mMapView.getController().setCenter(myPoint);
	}

	/**
	 * 百度地图初始化
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		// The value left in span after this step is 5000 ms.
		int span = 1000;
		try {
			span = 5000;
		} catch (Exception e) {
		}
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

		// Address output must stay on, because afterTextChanged treats a result without "addr : "
		// as a failed fix.
		mLocationClient.setLocOption(option);
	}

}
