/*
 * Shows lightning strikes for a chosen time window on a Baidu map, with an hour as the smallest
 * step. onCreate builds the views, computes the default last-hour window in initView, starts
 * location updates and requests whole-area strikes. getLightingData posts an HTTP request whose
 * reply reaches LightingDataHandler. That handler parses the reply through JSONUtil, draws a red
 * point and a tappable marker per strike, and centers the map on the first one. A popup menu sets
 * flagpoint (whole area, unit, or current position). The date and time dialogs fill the
 * chosen-window fields that the forward and back buttons then query.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.bean.Lightning;
import com.valvolia.weatherzh.utils.BMapUtil;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Activity that owns all map, query-window and scope state; it also acts as the click listener for
 * the history link, the scope menu entries and the hour-step buttons.
 */
public class LightingPositionAct extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Shared client taken from the application in onCreate; InitLocation must configure it before
	 * it is started.
	 */
	private LocationClient mLocationClient;
	/**
	 * Applied together with tempcoor in InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Filled by parsing tvResult in afterTextChanged; both stay 0.0 until the first location text
	 * arrives, and the current-position query sends them as strings.
	 */
	private double LONGITUDE;
	private double LATITUDE;
	int hourOfDay;
	MapController mapController;
	private TextView tvResult;
    private ProgressDialog pd=null; 
    //地图相关
    MapView mMapView = null;
    /**
     * Replaced by each parsed reply; MyOverlay.onTap reads the strike at the same index as the
     * tapped marker.
     */
    private List<Lightning> Lightinglist = null;
    private OverlayItem mCurItem = null;
	private Button button = null;
	private MyOverlay mOverlay = null;
	/**
	 * Created in initOverlay, so it is null until the first successful load; onTap(GeoPoint)
	 * checks this before hiding.
	 */
	private PopupOverlay   pop  = null;//泡泡
	private TextView  popupText = null;//泡泡view
	private View popupInfo = null;
	private TextView popupLeft = null;
	private TextView popupRight = null;
	/**
	 * Bubble layout rendered to a bitmap on each marker tap, after its three TextViews are filled.
	 */
	private View viewCache = null;//泡泡点击击的提示VIEW
	private Animation myAnimation = null;	//落闪动画
	EditText edittext2 = null;
	Button btnDate = null;
	Button btnTime = null;
	TextView  btnlishi = null;
	Button btnforword = null;
	Button btnback = null;
	
	/**
	 * Dialog ids passed to showDialog by BtnOnClickListener and switched on in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int TIME_DIALOG = 2;
	/**
	 * Query parameter names; getLightingData sends them as alternating name and value arguments.
	 */
	private String keyStart = "start";
	private String keyEnd = "end";
	private String keyLon = "lon";
	private String keyLat = "lat";
	private String keyDistance = "distance";
	String forworddatime = null;
	String backdatetime = null;
	int minute = 0;//分钟
	String dangqiandate = null;//当前时间

	String yixiaodate = null;
	String currentdatestr = "";
	String forworddatestr = "";
	/**
	 * Read from the "userInfo" preferences in initView and sent as the center of the unit query.
	 */
	private String dlong = null;	//单位经度
	private String dlat = null;	//单位维度
	private String ulong = null;	//用户经度
	private String ulat = null;		//用户纬度
	private PopupWindow mPopupwinow = null;	//获取数据的点选择菜单
	private TextView light_all = null; //全区
	private TextView light_danwei = null; //单位
	private TextView light_userdi = null;//当前
	private ImageView iv_feedbacklist = null;	//选择列表按钮
	private View lightPopView = null;
	
	/**
	 * Read by getTypeLightingData and getTypeLightingData2 to choose which coordinates the
	 * hour-step requests send.
	 */
	private int flagpoint = 0;//0：全区；1：单位；2：当前
	private ImageView light_luoshan_image = null;
	private AnimationDrawable _animaition = null;
	private SharedPreferencesUtil spv = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before initView and InitLocation, because both, and the start call below, use this
		// client.
		mLocationClient=((MyApplication) getApplication()).mLocationClient;
		
		 /*
         * 使用地图sdk前需先初始化BMapManager.
         * BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
         * 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
         */
         MyApplication app = (MyApplication)this.getApplication();
         // Created at most once per application process and before setContentView, since the
         // layout inflates the MapView.
         if (app.mBMapManager == null) {
             app.mBMapManager = new BMapManager(getApplicationContext());
             app.mBMapManager.init(new MyApplication.MyGeneralListener());
          }

		setContentView(R.layout.act_lightningpositioning);
        setTitle("自定义绘制功能");
        
        // 初始化地图View       
        mMapView = (MapView)findViewById(R.id.bmapView);
		mMapView.getController().setZoom(10);
		mMapView.getController().enableClick(true);
		
		setTitleText("闪电定位");
		backBtn("");
		
		// Order matters: initView fills forworddatestr and currentdatestr, which the first request
		// below reads, and InitLocation sets options before start.
		initView();
		InitLocation();
		mLocationClient.start();
		
		//初始加载当前小时的数据
		getLightingData(forworddatestr,currentdatestr,null,null,null);//默认获取全区的闪电定位数据
	}
	
	/**
	 * 网络异步获取数据
	 * @param startTime
	 * @param endTime
	 * @param lon
	 * @param lat
	 * @param distance
	 */
	private void getLightingData(final String startTime,final String endTime,final String lon,final String lat,final String distance) {
		// A new dialog is stored on every call; LightingDataHandler dismisses whichever one was
		// stored last.
		pd = Util.customProgressDialog(LightingPositionAct.this, "正在获取闪电定位...");
		// With all three location values null, only the time window is sent (whole area);
		// otherwise lon, lat and distance are added as extra name and value pairs.
		if(lon == null && lat == null && distance == null){//请求全部的闪电定位数据
		    getHttpServiceImpl().getLightning(LightingDataHandler, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/lightning", keyStart, startTime, keyEnd, endTime);
		}
		else{//请求选择一点的数据
		    getHttpServiceImpl().getLightning(LightingDataHandler, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/lightning", keyStart, startTime, keyEnd, endTime, keyLon, lon,keyLat, lat, keyDistance, distance);
		}
	}

	/**
	 * Runs on the main thread. what 0 carries the reply text in obj, and what 1 means no strikes.
	 * The parse step reports through its own nested handler: 0 for empty, 1 for data.
	 */
	private Handler LightingDataHandler = new Handler(){//闪电定位返回数据处理Handler
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Dismissed before any branch, so the dialog closes on both success and no-data
			// replies.
			pd.dismiss();
			String str = null;
			switch(msg.what) {//msg接收获取数据后的数据
			   case 0://数据请求成功
				   if(Lightinglist == null){
					   Lightinglist = new ArrayList<Lightning>();
				   }
				    str = msg.obj.toString();  //获取请求成功后返回的数据值 
				    // The parsed list is stored in the field, and the nested handler below reads
				    // it from there rather than receiving it in the message.
				    Lightinglist = JSONUtil.LightningJson((new Handler(){
				    	public void handleMessage(Message msg) {
				    		switch(msg.what){
							case 0:setvis("最近一小时无闪电"); break;//当前一小时没有这样的数据
							case 1:
								setshowanim();//给予到显示动画
								// Each strike gets its own GraphicsOverlay red dot through
								// addStrikePoint, and the map refreshes after each one.
								for(int i=0;i<Lightinglist.size();i++){//添加覆盖物
									double mLat = Double.parseDouble(Lightinglist.get(i).getLatitude().toString());	//维度
									double mLon = Double.parseDouble(Lightinglist.get(i).getLongitude().toString());	//经度
									addStrikePoint(mLat, mLon);		//调用添加
								}
								// Adds the tappable markers on top of the dots, in list order, so
								// marker indexes match list indexes.
								initOverlay(Lightinglist);
								mapController = mMapView.getController();
								// Degrees become integer microdegrees by truncation, e.g. 22.3617
								// becomes 22361700; the map then centers on the first strike in
								// the list.
								int x = (int)(Double.parseDouble(Lightinglist.get(0).getLatitude())*1E6);//纬度
								int y = (int)(Double.parseDouble(Lightinglist.get(0).getLongitude())*1E6);//经度
								GeoPoint myPoint = new GeoPoint(x, y);
								mapController.animateTo(myPoint);
								mapController.setCenter(myPoint);
											
							break;
							}
				    	}
				    }),str);
			break;
			case 1://无闪电数据
				setvis("最近一小时无闪电");
			
			break;
			}
		}
		
	};

	//无获取到闪电数据时候的定位和提示信息
	private void setvis(String s){
		/**
		 * 使用mapController.setCenter(point)进行地图的移动
		 */
		mapController = mMapView.getController();
		// Centers the map on a fixed coordinate of 22361700 and 113314100 microdegrees before the
		// message is shown.
		int x = (int)(Double.parseDouble("22.3617")*1E6);//纬度
		int y = (int)(Double.parseDouble("113.3141")*1E6);//经度
		GeoPoint myPoint = new GeoPoint(x, y);
		mapController.setCenter(myPoint);
		    toastInfo(s, Toast.LENGTH_SHORT);
	}
	
	
	/**
	 * 创建覆盖物
	 */
	public void initOverlay(List<Lightning> lightings){    
	    /**
	     * 创建自定义的OverlayItem的子类ItemizedOverlay
	     */
		if(lightings != null){
			mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mMapView);//这里可以更换掉一个pic(这里是各样的自定义覆盖物)
			for(int i=0;i<lightings.size();i++){
				// Coordinates come from the Lightinglist field at index i and are truncated to
				// microdegrees as in drawPoint.
				GeoPoint p1 = new GeoPoint((int)(Double.parseDouble(Lightinglist.get(i).getLatitude().toString())*1e6), (int)(Double.parseDouble(Lightinglist.get(i).getLongitude().toString())*1e6));
				// Title is "闪电定位" followed by the index and a literal "1", e.g. index 3 gives
				// "闪电定位31".
				OverlayItem item1 = new OverlayItem(p1,"闪电定位" + i+"1", "");
		    	mOverlay.addItem(item1);//添加闪电定位覆盖物
			}
	   
	    /*所有的OverlayItem添加到自定义的ItemizedOverlay之后，新增的自定义的OverlayItem被添加到MapView*/
	    mMapView.getOverlays().add(mOverlay);
	    mMapView.refresh();

	    viewCache = getLayoutInflater().inflate(R.layout.lightningdialog, null);//泡泡的气泡

		popupText = (TextView)viewCache.findViewById(R.id.textcache1);//泡泡点击text
		popupLeft = (TextView)viewCache.findViewById(R.id.popleft1);
		popupRight = (TextView)viewCache.findViewById(R.id.popright1);		

        // Plain button that onTap(GeoPoint) removes from the map when the bubble is dismissed.
        button = new Button(this);
        
	    PopupClickListener popListener = new PopupClickListener() {
			
	    	
			@Override
			public void onClickedPopup(int index) {
				// Bubble regions 0 and 2 hide it; any other index leaves it shown.
				if(index == 0){
					pop.hidePop();
				}else if(index == 2){//关闭
					pop.hidePop();
				}
			}
		};
		
	    // A new popup overlay is made on every successful load.
	    pop = new PopupOverlay(mMapView, popListener);//上面有监听事件
	}
	}

	/**
	 * 添加自定义叠加物(地图上的红点)
	 */
	public void addStrikePoint(double mLat,double mLon) {// 绘点
		// 3、同一个类型的Graphic放入一个Overlay中
		GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
		// 4、为地图添加一个overlay
		mMapView.getOverlays().add(graphicsOverlay);
		// 5、为overlay添加多个Graphic
		graphicsOverlay.setData(drawPoint(mLat,mLon)); // 绘制
		// 6、将当前View的Overlay绘制到MapView中，然后就可以直接看到了
		mMapView.refresh(); //这里会有个刷新地图的动作	
	}
	
	
	/**
	 * Removes every overlay, including markers and red dots from all earlier loads; onClick calls
	 * it before handling any tap.
	 */
	public void clearClick(){						//清除覆盖物
		mMapView.getOverlays().clear();
		mMapView.refresh();
	}
	
	/**
	 * Builds one filled red dot (red 255, green 10, blue 10, fully opaque) of size 10 at the
	 * point, converted to microdegrees by truncation, e.g. 113.3141 becomes 113314100.
	 */
	public Graphic drawPoint(double mLat,double mLon) {// 绘点
		int lat = (int)(mLat * 1E6);//把这个点先转换为int点的坐标
		int lon = (int)(mLon * 1E6);
		GeoPoint pt1 = new GeoPoint(lat, lon);//设置一个地理点
	
		// 构建一个Geometry
		Geometry pointGeometry = new Geometry();
		// 设置几何图形为点
		pointGeometry.setPoint(pt1, 10);// 设置圆的半径
		Symbol pointSymbol = new Symbol();// 设置符号为点
		Symbol.Color pointColor = pointSymbol.new Color();
		// 设置符号的颜色为红色
		pointColor.red = 255;
		pointColor.green = 10;
		pointColor.blue = 10;
		pointColor.alpha = 255;
		pointSymbol.setPointSymbol(pointColor);
		// 构建一个Graphic
		Graphic pointGraphic = new Graphic(pointGeometry, pointSymbol);
		return pointGraphic;

	}
	
	@Override
	protected void onPause() {
		// Each lifecycle callback is forwarded to the MapView so the map pauses, resumes, saves
		// and is destroyed along with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
    protected void onDestroy() {
		mMapView.destroy();
    	super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	mMapView.onSaveInstanceState(outState);

    }
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
    	mMapView.onRestoreInstanceState(savedInstanceState);

	}
    
    /**
     * 当前小时
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// Formats now as "yyyy-MM-dd HH:mm:ss" and keeps the first 14 characters, which end with
		// the hour and one colon; initView then strips the separators to leave ten digits
		// yyyyMMddHH.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strEnd = formatter.format(cal.getTime()).substring(0, 14);
		return strEnd;

	}
    
    /**
     * 向前一小时
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	private String getforwordDate() {
		Calendar c = Calendar.getInstance();
		// Calendar rolls over the date, so at hour 00 this gives hour 23 of the previous day.
		c.add(Calendar.HOUR_OF_DAY, -1); // 往前推一小时，所以这里写的是-1，
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String strStart = formatter.format(c.getTime()).substring(0, 14);
		return strStart;
	}
	
	/**
	 * 加载动画效果
	 */
    private void setshowanim(){
    	// Shows the strike image with its animation, then a background thread waits 3000 ms and
    	// posts to timeHandler, which hides the image on the main thread.
    	light_luoshan_image.setVisibility(View.VISIBLE);
    	myAnimation = AnimationUtils.loadAnimation(LightingPositionAct.this, R.anim.lightanim);
		light_luoshan_image.startAnimation(myAnimation);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				   try {
					  Thread.sleep(3000);
				   } catch (InterruptedException e) {
					  e.printStackTrace();
				   }
				  timeHandler.sendEmptyMessage(1);
			}
		}).start();

    }
    
    /**
     * Created on the main thread as a field initializer, so handleMessage runs there and may touch
     * views.
     */
    private Handler timeHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		light_luoshan_image.setVisibility(View.GONE);
    	};
    };
	
    /**
     * 初始化设置界面
     */
    @Override
    protected void initView(){
    	spv = new SharedPreferencesUtil(LightingPositionAct.this, "userInfo");//用来获得地址
    	// Calls toString on the stored values, so both "lat" and "lon" must already be present in
    	// "userInfo".
    	dlat = spv.getSPValue("lat", null).toString();
    	dlong = spv.getSPValue("lon", null).toString();
    	  	
    	light_luoshan_image = (ImageView)findViewById(R.id.light_luoshan_image);//下落动画
    	
    	
    	tvResult = (TextView) findViewById(R.id.tvResult2);//返回的result
		// The watched text is set elsewhere through the application's mLocationResult reference,
		// assigned below.
		tvResult.addTextChangedListener(new TextWatcher() {//tvResult的监听
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//从原本的字段中提取出数值
            	String result = tvResult.getText().toString();
					// Requires "\nlatitude : ", "\nlontitude : " and "\nradius : " in that order.
					// 12 and 13 are the lengths of the first two markers, so the substrings are
					// the numbers between them; if a marker is missing, substring or parseDouble
					// throws.
					String latitudeText = result.substring(result.indexOf("\nlatitude : ") + 12, result.indexOf("\nlontitude : "));
					String  longitudeText = result.substring(result.indexOf("\nlontitude : ") + 13, result.indexOf("\nradius : "));
					LATITUDE = Double.parseDouble(latitudeText);
					LONGITUDE = Double.parseDouble(longitudeText);									
			}

		});
		
        ((MyApplication)getApplication()).mLocationResult = tvResult;
		
		// Removing '-', ':' and ' ' turns "yyyy-MM-dd HH:" into a ten-digit yyyyMMddHH string, the
		// format the server window and the integer comparisons in onTimeSet use.
		currentdatestr = getCurrentDate();
		currentdatestr = currentdatestr.replace("-", "");
		currentdatestr = currentdatestr.replace(":", "");
		currentdatestr = currentdatestr.replace(" ", "");
		
		// Same stripping on the time one hour earlier, so the default window spans the previous
		// hour up to the current hour.
		forworddatestr = getforwordDate();
		forworddatestr = forworddatestr.replace("-", "");
		forworddatestr = forworddatestr.replace(":", "");
		forworddatestr = forworddatestr.replace(" ", "");
		// Until a time is chosen, the unit and current-position queries use this same window.
		currentdatetime2 = currentdatestr;
		forworddatetime2 = forworddatestr;
		View.OnClickListener dateBtnListener=new BtnOnClickListener(DATE_DIALOG); 
	    edittext2 = (EditText) findViewById(R.id.editText);//文本框
	    btnDate = (Button) findViewById(R.id.btnDate);//选择时间日期
		btnDate.setOnClickListener(dateBtnListener);
		
		View.OnClickListener timeBtnListener=new BtnOnClickListener(TIME_DIALOG); 
		btnTime = (Button) findViewById(R.id.btnTime);//选择时间日期
		btnTime.setOnClickListener(timeBtnListener);
		
		btnlishi = (TextView)findViewById(R.id.btnchalishi);//查看历史数据
		btnlishi.setOnClickListener(this);
		
		// No click listeners are set here; onCreateDialog attaches them when the time dialog is
		// first created.
		btnforword = (Button) findViewById(R.id.btnforword);//前一小时数据
		btnback = (Button) findViewById(R.id.btnback);//后一小时数据

		iv_feedbacklist = (ImageView)findViewById(R.id.iv_feedbacklist);
		iv_feedbacklist.setOnClickListener(this);
		iv_feedbacklist.setVisibility(View.VISIBLE);
		
		//弹出窗口初始化
		lightPopView = LayoutInflater.from(LightingPositionAct.this).inflate(R.layout.popup_view_light, null);

			
    }
    
	
	//Overlay基类,继承自ItemizedOverlay继承自Overlay
	public class MyOverlay extends ItemizedOverlay {
	    /**
	     * Markers use the drawable passed from initOverlay as their default icon.
	     */
	    public MyOverlay(Drawable defaultMarker, MapView mapView) {
	        super(defaultMarker, mapView);
	    }

	    /**
	     * 在这里处理item点击事件
	     */
	    @Override
	    public boolean onTap(int index) {
	        // Remembers the tapped item and fills the bubble from the strike at the same index
	        // before rendering it.
	        OverlayItem item = getItem(index);
	        mCurItem = item;

	        // Every index reads its details from
	        // Lightinglist at the same position, so overlay items must be added in list order.
	        	popupLeft.setText("经度" + Lightinglist.get(index).getLongitude());
				popupText.setText("纬度" + Lightinglist.get(index).getLatitude());
				popupRight.setText("时间"+Lightinglist.get(index).getGpsTime());
	        	Bitmap []  bitMaps = {BMapUtil.getBitmapFromView(viewCache)};
	            
	        	// Shows the rendered bubble above the item's point with a vertical offset of 32;
	        	// returning true consumes the tap.
	        	pop.showPopup(bitMaps, item.getPoint(), 32);					
	        return true;
	    }

	    @Override
	    public boolean onTap(GeoPoint pt ,MapView mMapView){
			if (pop != null){
				pop.hidePop();
				mMapView.removeView(button);
			}
        	return false;
        }
	}
	
	/**
	 * 百度自带的获取位置的方式。
	 */
    private void InitLocation(){
    	// Asks for a fix every 50000 ms with addresses, in gcj02 coordinates and the high-accuracy
    	// mode from the fields.
    	LocationClientOption option = new LocationClientOption();
    	option.setLocationMode(tempMode);//设置定位模式
    	option.setCoorType(tempcoor);//设置返回的坐标类型，这里为gcj02
    	int span=1000;
        try {
        	span = 50000;
        } catch (Exception e) {
        }
        option.setScanSpan(span);//设置发起定位请求的间隔时间为50000ms
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
	}

	@Override
	protected Dialog onCreateDialog(int id) {//弹出选择框
		
		Dialog dialog = null;
		Calendar calendar = Calendar.getInstance();
		switch(id) {
				case DATE_DIALOG://单击弹出时间窗
					 DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
								
								// DatePicker months are zero-based, so month 2 becomes 3 and is
								// padded to "03"; day 7 becomes "07".
								int currentmonth1 = month + 1;
								final String currentmonth = getcurrentmonth(currentmonth1);
								final String currentday = getcurrentday(dayOfMonth);
								EditText editText = (EditText)findViewById(R.id.editText);
								textdatetime = year + "/" + currentmonth + "/" + currentday;
								editText.setText(textdatetime);
								
								// Eight-digit yyyyMMdd, compared as an integer with the first
								// eight digits of currentdatestr; a later day clears only the text
								// box.
								datetime = year + currentmonth + currentday;
								
								String today = currentdatestr.substring(0, 8);
								if (Integer.parseInt(datetime) > Integer.parseInt(today)) {
			    		        	editText.setText(null);
			    		        	Toast.makeText(LightingPositionAct.this, "时间不能超过当前时间", Toast.LENGTH_LONG).show();
			    		        }
			    	        }
							private String getcurrentday(int dayOfMonth) {
								String s=null;
								if (Util.isEmpty(dayOfMonth)) {
		    						 s=null;
		    					} else {
		    						s=dayOfMonth+"";
		    						if (dayOfMonth < 10) {
		    							s="0"+dayOfMonth;
		    						}
		    					}
								return s;
							}
							private String getcurrentmonth(int currentmonth) {
								String s=null;
								if (Util.isEmpty(currentmonth)) {
		    						 s=null;
		    					} else {
		    						s=currentmonth+"";
		    						if (currentmonth < 10) {
		    							s="0"+currentmonth;
		    						}
		    					}
								return s;
							}
				    };
					dialog = new DatePickerDialog(this,dateListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
					break;
				case TIME_DIALOG://单击弹出时间窗
					// Before a date is picked, a null dialog is returned, so nothing is shown and
					// nothing is stored; a later tap creates the dialog.
					if(datetime == null){
						Toast.makeText(this, "请先选择日期", Toast.LENGTH_LONG).show();
					}else{
						 TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
						      @Override
						      public void onTimeSet(TimePicker timerPicker, int hourOfDay, int minute) {
						    	  // Builds the chosen hour and its neighbors as two-digit strings,
						    	  // e.g. hour 8 gives "08", back "09" and forward "07".
						    	  final String hourString = getcurrenthourday(hourOfDay);
						    	  final String backhourString = getbackhourday(hourOfDay);
						    	  final String frowordhourString = getfrowordhourday(hourOfDay);
						    	  EditText editText = (EditText)findViewById(R.id.editText);
						    	  editText.setText(textdatetime + "/" + hourString);
						    	  
						    	  currentdatetime2 = datetime + hourString;
						    	  backdatetime2 = datetime + backhourString;
						    	  forworddatetime2 = datetime + frowordhourString;
						    	  // Ten-digit yyyyMMddHH values compared as integers; a chosen
						    	  // hour after the current hour clears the box, and otherwise the
						    	  // hour-step buttons are shown.
						    	  if (Integer.parseInt(currentdatetime2) > Integer.parseInt(currentdatestr)) {
				    		        	editText.setText(null);
				    		        	Toast.makeText(LightingPositionAct.this, "时间不能超过当前时间", Toast.LENGTH_LONG).show();
				    		    }else{
				    		    	setshow();
				    		    }
						      }
						      
						      private String getcurrenthourday(int hourOfDay) {
									String s=null;
									if (Util.isEmpty(hourOfDay)) {
			    						 s=null;
			    					} else {
			    						s=hourOfDay+"";
			    						if (hourOfDay < 10) {
			    							s="0"+hourOfDay;
			    						}
			    					}
									return s;
								}
								// Hour 23 stays "23" instead of rolling to the next day, so the
								// back window for 23 is empty-length.
								private String getbackhourday(int hourOfDay) {
									String hourText =(hourOfDay+1)+ "";
									if (Util.isEmpty(hourOfDay)) {
			    						hourText = null;
			    					} else if (hourOfDay + 1 == 24) {
			    						hourText = hourOfDay+"";
			    					} else if (hourOfDay + 1 < 10) {
			    						hourText = "0"+(hourOfDay+1);
			    					}
									return hourText;
								}
								// Hour 0 gives "00", so the forward window never crosses into the
								// previous day; hour 10 gives "09".
								private String getfrowordhourday(int hourOfDay) {
									String hourText =(hourOfDay-1)+ "";
									if (Util.isEmpty(hourOfDay)) {
			    						hourText = null;
			    					} else if (hourOfDay - 1 == -1) {
			    						hourText = "0"+hourOfDay;
			    					} else if (hourOfDay - 1 < 10) {
			    						hourText = "0"+(hourOfDay-1);
			    					}
									return hourText;
								}
						    };
							// The picker opens at the current time with 24-hour display turned
							// off.
							dialog = new TimePickerDialog(this,timeListener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false);
							
							// The hour-step buttons become clickable only once the time dialog has
							// been created.
							btnforword.setOnClickListener(this);//前一小时数据
							btnback.setOnClickListener(this);//后一小时数据
					}
					break;
			}
			return dialog;
	}
	
	/**
	 * Shows the date and time controls and hides the history link; setdatenoshow does the reverse.
	 */
	private void setdateshow(){
		btnDate.setVisibility(View.VISIBLE);
		btnTime.setVisibility(View.VISIBLE);
		edittext2.setVisibility(View.VISIBLE);
		
		btnlishi.setVisibility(View.GONE);
	}
	
	private void setdatenoshow(){

		btnDate.setVisibility(View.GONE);
		btnTime.setVisibility(View.GONE);
		edittext2.setVisibility(View.GONE);
		
		btnlishi.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows or hides the hour-step buttons; INVISIBLE keeps their layout space.
	 */
	private void setshow(){
		btnforword.setVisibility(View.VISIBLE);
		btnback.setVisibility(View.VISIBLE);
	}
	
	private void setnoshow(){
		btnforword.setVisibility(View.INVISIBLE);
		btnback.setVisibility(View.INVISIBLE);
	}
	

	
	@Override
	public void onClick(View v) {
		// Runs for every click, including opening the menu or the history link, so any shown
		// strikes disappear.
		clearClick();//先清除之前的覆盖物
		
		switch (v.getId()) {
		// Forward queries from the hour before the chosen hour up to the chosen hour; back queries
		// from the chosen hour to the one after, e.g. chosen hour 14 gives 13 to 14 or 14 to 15.
		case R.id.btnforword:
			setnoshow();
			setdatenoshow();
			
			getTypeLightingData();
			
		break;
		case R.id.btnback:
			setnoshow();
			setdatenoshow();
			
			getTypeLightingData2();
			
		break;
		case R.id.btnchalishi:
			setdateshow();
			
		break;
		case R.id.light_all:
			flagpoint = 0;
			// Whole area always uses the last-hour window computed in initView, not any chosen
			// time.
			getLightingData(forworddatestr, currentdatestr, null, null, null);//获取全区的闪电定位数据
			mPopupwinow.dismiss();	
			
		break;
		case R.id.light_danwei:
			flagpoint = 1;
			// Unit query uses a distance of "10" around the stored unit coordinates, over the
			// window last chosen in the time dialog, or the last hour before any choice.
			getLightingData(forworddatetime2,currentdatetime2,dlong,dlat,"10");//获取单位的闪电定位数据
			mPopupwinow.dismiss();
			
		break;
		case R.id.light_userdi:
			flagpoint = 2;
			// Sends 0.0 for both coordinates if no location text has been parsed yet.
			getLightingData(forworddatetime2, currentdatetime2, String.valueOf(LONGITUDE), String.valueOf(LATITUDE), "10");//获取当前位置的闪电定位数据
			mPopupwinow.dismiss();
			
		break;
		case R.id.iv_feedbacklist:			
			// The popup is built once and is focusable, so touches outside dismiss it; it drops 20
			// pixels right of the list icon.
			if(mPopupwinow == null){
				mPopupwinow = new PopupWindow(lightPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				mPopupwinow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow));
			}
			mPopupwinow.showAsDropDown(iv_feedbacklist, 20, 0);
			light_all = (TextView)lightPopView.findViewById(R.id.light_all);		
			light_danwei = (TextView)lightPopView.findViewById(R.id.light_danwei);	
			light_userdi = (TextView)lightPopView.findViewById(R.id.light_userdi);	
			
			light_all.setOnClickListener(this);
			light_danwei.setOnClickListener(this);
			light_userdi.setOnClickListener(this);
			
		break;
		default: break;
			
		}
		
	}

	/**
	 * Uses the chosen window from forworddatetime2 to currentdatetime2 and the scope in flagpoint;
	 * a flagpoint other than 0, 1 or 2 sends nothing.
	 */
	private void getTypeLightingData() {
		if(flagpoint == 0){
			getLightingData(forworddatetime2,currentdatetime2,null,null,null);
		}else if(flagpoint == 1){
			getLightingData(forworddatetime2,currentdatetime2,dlong,dlat,"10");
		}
		else if(flagpoint == 2){
			getLightingData(forworddatetime2,currentdatetime2,String.valueOf(LONGITUDE), String.valueOf(LATITUDE),"10");
		}
		
	}
	
	/**
	 * Same scope choice over the window from currentdatetime2 to backdatetime2.
	 */
	private void getTypeLightingData2() {
		if(flagpoint == 0){
			getLightingData(currentdatetime2,backdatetime2,null,null,null);
		}else if(flagpoint == 1){
			getLightingData(currentdatetime2,backdatetime2,dlong,dlat,"10");
		}
		else if(flagpoint == 2){
			getLightingData(currentdatetime2,backdatetime2, String.valueOf(LONGITUDE), String.valueOf(LATITUDE),"10");
		}
		
	}
	
	/**
	 * Routes a button tap to showDialog with the stored id, which reaches onCreateDialog the first
	 * time.
	 */
	private class BtnOnClickListener implements View.OnClickListener  
    {  
        private int dialogId = 0;  
           
        public BtnOnClickListener(int dialogId)  
        {  
            this.dialogId = dialogId;  
        }  
          
        @Override  
        public void onClick(View v)    
        {  
            showDialog(dialogId);   //显示相应ID的时间选择器   
        }  
    }
	
	/**
	 * Slash-separated date shown in the text box; the time dialog appends "/" and the hour to it.
	 */
	String textdatetime;
	/**
	 * Null until a date is picked; the time dialog refuses to open while it is null.
	 */
	String datetime = null;
	/**
	 * Start at the default last-hour window from initView; onTimeSet overwrites them, and
	 * backdatetime2 is set only there.
	 */
	String currentdatetime2 = null;
	String forworddatetime2 = null;
	String backdatetime2 = null;
}
