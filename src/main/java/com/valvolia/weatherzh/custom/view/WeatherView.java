/*
 * Shows one station's current weather and a forecast row for each list entry inside a
 * pull-to-refresh page, starting from the list passed to the constructor. initView inflates the
 * layout and builds mUiHandler, then initData fills the header from the first entry and builds the
 * rows. A pull or updateData posts MSG_UI_NET_UPDATE to mUiHandler, whose callback asks
 * BaseActivity's HTTP service for the station's forecast and hands it mUiHandler. Message 0 parses
 * JSON from msg.obj and redraws everything. Message 1 redraws the header from the data already
 * held and reports a failure. Both end the refresh and notify the caller's handler once.
 */
package com.valvolia.weatherzh.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.BaseActivity;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.custom.refreshable.PullDownElasticImp;
import com.valvolia.weatherzh.custom.refreshable.PullDownScrollView;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi") 
public class WeatherView extends LinearLayout implements PullDownScrollView.RefreshListener{
	/**
	 * The caller's handler from updateData. Once a refresh ends either way, it gets one empty
	 * message 0 and is then set to null, so each updateData notifies at most once.
	 */
	private Handler handler;
	private static final int MSG_UI_NET_UPDATE = 0x11;	
	private TextView cityname, shi_data, shi_temp, shi_weather, shi_windshidu;
	private StationWeather stationWeather;
	/**
	 * The first entry feeds the header; the whole list feeds the forecast rows and the count in
	 * the title.
	 */
	private List<StationWeather> mDatas = null;
	private List<String> weeks = null;
	private List<Integer> highTemp;
	private List<Integer> lowTemp;
	private LinearLayout weatherLayout;
	private Handler mUiHandler;
	private PullDownScrollView mPullDownScrollView;

	private String mPreDate;	
	private TextView mTtileTextView;
    private BaseActivity mBaseActivity;

	private Handler.Callback mUiCallback = new Handler.Callback() {
		
		@SuppressLint({ "SimpleDateFormat", "ShowToast" })
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The parsed list must hold at least one entry, because get(0) follows.
				mDatas = JSONUtil.json2StationWeather2(msg.obj.toString());
				stationWeather = mDatas.get(0);

				String time = stationWeather.getPublishTime();
				cityname.setText(stationWeather.getStationName());
				// Keeps characters from length-8 up to length-3: a time ending in "08:00:00" shows
				// "08:00". The string needs at least 8 characters.
				shi_data.setText(time.subSequence(time.length() - 8, time.length()-3)
						+ "发布");
				String temp = stationWeather.getTemp();
				// Shows the text after the first slash, so "20℃/28℃" gives "28℃". With no slash,
				// indexOf is -1 and the whole string is shown.
				int index = temp.indexOf("/") ;
				shi_temp.setText(temp.substring(index+1, temp.length()));
				shi_weather.setText(stationWeather.getWeatherName());
				shi_windshidu.setText(stationWeather.getWindd() + "\t"
						+ stationWeather.getWindv());
  
                if (mDatas != null || mDatas.size() > 0) {
                    String  title = String.format(getResources().getString(R.string.weather_title), mDatas.size());
                    mTtileTextView.setText(title);
                }
                
            	// 初始化三天预报数据
				initThreeForcast(mDatas);
				// The HH:mm time at which the refresh finished becomes the label that
				// finishRefresh shows.
				mPreDate = (new SimpleDateFormat("HH:mm")).format(new Date());
				mPullDownScrollView.finishRefresh("上次刷新时间:" + mPreDate);
				Toast.makeText(getContext(), "天气更新完毕！", Toast.LENGTH_SHORT)
						.show();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                    handler = null;
                }
				break;
			case 1:
				// The failure path keeps mDatas and the existing forecast rows. Its time text runs
				// to the end of the string, so "08:00:00" keeps its seconds.
				stationWeather = mDatas.get(0);

				String time1 = stationWeather.getPublishTime();
				cityname.setText(stationWeather.getStationName());
				shi_data.setText(time1.subSequence(time1.length() - 8, time1.length())
						+ "发布");
				String temp1 = stationWeather.getTemp();
				int index1 = temp1.indexOf("/") ;
				shi_temp.setText(temp1.substring(index1+1, temp1.length()));
				shi_weather.setText(stationWeather.getWeatherName());
				shi_windshidu.setText(stationWeather.getWindd() + "\t"
						+ stationWeather.getWindv());

				
				mPreDate = (new SimpleDateFormat("HH:mm")).format(new Date());
				mPullDownScrollView.finishRefresh("上次刷新时间:" + mPreDate);
				Toast.makeText(getContext(), "天气更新失败，请重试！", Toast.LENGTH_SHORT).show();
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                    handler = null;
                }
				break;                     
			case MSG_UI_NET_UPDATE:
				// Without a station number no request is sent, and the refresh ends as a failed one.
				if(stationWeather != null && !TextUtils.isEmpty(stationWeather.getStationNo())) {
					// mUiHandler is the handler given to the request, the same one this callback
					// serves.
					mBaseActivity.getHttpServiceImpl().getCityWeather(mUiHandler,
							Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + stationWeather.getStationNo());
				} else {
					mUiHandler.sendEmptyMessage(1);
				}
				break;
			}
           
			// Returning false lets the Handler's own handleMessage run too; the Handler built in
			// initView does not override it.
			return false;
		}
	};
	

    public WeatherView(Context context, BaseActivity baseActivity, List<StationWeather> stationWeathers) {
        super(context);
        mBaseActivity = baseActivity;
        mDatas = stationWeathers;
        initView(context);
    }


    /**
     * Removing any pending MSG_UI_NET_UPDATE first merges quick repeated calls into one request.
     * The latest handler replaces any earlier one.
     */
    public void updateData(Handler handler) {
    	this.handler = handler;
        mUiHandler.removeMessages(MSG_UI_NET_UPDATE);
        mUiHandler.sendEmptyMessage(MSG_UI_NET_UPDATE);
    }
    
	private void initView(Context context)
	{		
		// Handler(Callback) binds to the looper of the thread that builds this view, so the
		// callback runs on that thread.
		mUiHandler = new Handler(mUiCallback);
		View mView = View.inflate(context, R.layout.fragment_pager_list, null);
		LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(layoutParams);
        addView(mView);
		weeks = new ArrayList<String>();
		highTemp = new ArrayList<Integer>();
		lowTemp = new ArrayList<Integer>();
		mPullDownScrollView = (PullDownScrollView) mView.findViewById(R.id.refresh_root);
		mPullDownScrollView.setRefreshListener(this);
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(getContext()));
		cityname = (TextView) mView.findViewById(R.id.fra_pager_cityname);
		shi_data = (TextView) mView.findViewById(R.id.fra_pager_shi_data);
		shi_temp = (TextView) mView.findViewById(R.id.fra_pager_shi_temp);
		shi_weather = (TextView) mView.findViewById(R.id.fra_pager_shi_weather);
		shi_windshidu = (TextView) mView
				.findViewById(R.id.fra_pager_shi_windshidu);
		weatherLayout = (LinearLayout) mView.findViewById(R.id.fra_pager_shi__weatherLayout);
		mTtileTextView = (TextView) mView.findViewById(R.id.tv_weather_title);
		
		initData();
	}

	
	/**
	 * The constructor's list must hold at least one entry, because get(0) is read at once.
	 */
	private void initData()
	{
		stationWeather = mDatas.get(0);
		String time = stationWeather.getPublishTime();
		cityname.setText(stationWeather.getStationName());
		shi_data.setText(time.subSequence(time.length() - 8, time.length()-3)
				+ "发布");
		String temp = stationWeather.getTemp();
		int index = temp.indexOf("/") ;
		shi_temp.setText(temp.substring(index+1, temp.length()));
		shi_weather.setText(stationWeather.getWeatherName());
		shi_windshidu.setText(stationWeather.getWindd() + "\t"
				+ stationWeather.getWindv());
	
		  
        if (mDatas != null || mDatas.size() > 0) {
            String  title = String.format(getResources().getString(R.string.weather_title), mDatas.size());
            mTtileTextView.setText(title);
        }
        
		initThreeForcast(mDatas);
	}

	@SuppressLint("SimpleDateFormat")
	private void initThreeForcast(List<StationWeather> mDatas)
	{
        // Old rows are removed so that a refresh replaces them instead of adding to them.
        weatherLayout.removeAllViews();
		for (int i = 0; i < mDatas.size(); i++) {
            View itemView = View.inflate(getContext(), R.layout.view_weather_item1, null);
            TextView weatherDate = (TextView) itemView.findViewById(R.id.view_weather_item_date);
            TextView weatherWeek =  (TextView) itemView.findViewById(R.id.view_weather_item_week);
            ImageView weatherImg =  (ImageView) itemView.findViewById(R.id.view_weather_item_weather_img);
            TextView  shouyeguodufuhao =  (TextView) itemView.findViewById(R.id.shouyeguodufuhao);
            ImageView weatherImg2 = (ImageView)itemView.findViewById(R.id.view_weather_item_weather_img2);
            TextView weatherType =  (TextView) itemView.findViewById(R.id.view_weather_item_weather);
            TextView weatherTemp =  (TextView) itemView.findViewById(R.id.view_weather_item_temp);
            TextView weatherWind =  (TextView) itemView.findViewById(R.id.view_weather_item_wind);
            StationWeather sw = mDatas.get(i);
            weatherWind.setText(sw.getWindd() + sw.getWindv());
            // A name that contains 转 is split into two parts by the ImageAreaWeatherUtils helpers,
            // each part with its own icon, and the separator is shown. Otherwise the second icon
            // and the separator are INVISIBLE, which still keeps their space in the row.
            if(sw.getWeatherName().contains("转")){
				String strforword = ImageAreaWeatherUtils.jieForwordstr(sw.getWeatherName().toString().trim());
				String strback = ImageAreaWeatherUtils.jieBackstr(sw.getWeatherName().toString().trim());
				shouyeguodufuhao.setVisibility(VISIBLE);
				weatherImg2.setVisibility(VISIBLE);
				ImageAreaWeatherUtils.setBitMap(getContext(),strforword, weatherImg);
				ImageAreaWeatherUtils.setBitMap(getContext(),strback, weatherImg2);
			}else{
				shouyeguodufuhao.setVisibility(INVISIBLE);
				weatherImg2.setVisibility(INVISIBLE);
				ImageAreaWeatherUtils.setBitMap(getContext(),sw.getWeatherName(), weatherImg);
			}
            weatherType.setText(sw.getWeatherName());
            // Shows the range with a tilde, so "20℃/28℃" becomes "20℃~28℃". Exactly
            // "999.9℃~999.9℃" is shown as 未知 instead.
            weatherTemp.setText(sw.getTemp().replace("/", "~"));
            if(weatherTemp.getText().toString().trim().equals("999.9℃~999.9℃")){
            	weatherTemp.setText("未知");
            }
            // publishTime needs at least 16 characters. Characters 0 to 9 give the date for
            // getSpecifiedDayAfter, and characters 11 to 15 give the hour and minute.
            String ftime = sw.getPublishTime().toString().substring(0,10);
            String ptime =  sw.getPublishTime().toString();
            // "14:30" becomes 14.3, which meets the test, so the row is labeled day i+1. "14:29"
            // becomes 14.29 and keeps day i. "14:05" becomes 14.05, so it also keeps day i.
            Double fhour =  Double.parseDouble(ptime.substring(11,16).replace(":","."));
            if(fhour>=14.3){
                // Takes the one character at index ptime.length() of the getWeek result and puts 周
                // before it. The date label is characters 5 to 9 of the shifted day.
                weatherWeek.setText("周"+ TimeUtil.getWeek(i+1,ptime).substring(ptime.length(),ptime.length()+1));
                weatherDate.setText(TimeUtil.getSpecifiedDayAfter(ftime,i+1).substring(5, 10));
            }else{
            	weatherWeek.setText("周"+TimeUtil.getWeek(i,ptime).substring(ptime.length(),ptime.length()+1));
				weatherDate.setText(TimeUtil.getSpecifiedDayAfter(ftime, i).substring(5, 10));
            }
             weatherLayout.addView(itemView);
        }
	}

	@Override
	public void onRefresh(PullDownScrollView view) {
		updateData(null);
	}
	
	


}
