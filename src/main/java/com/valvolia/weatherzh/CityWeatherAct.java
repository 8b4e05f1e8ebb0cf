/*
 * Shows the forecast for a user-kept list of cities and lets the user add and remove cities. On
 * creation it copies a bundled SQLite region database into app storage if absent, opens it, and
 * reads the saved city rows through DBManager into a spinner, seeding one row when there are none.
 * Choosing a spinner entry looks up that name's station code and requests its forecast, which a
 * BaseAdapter renders one entry per row. A popup menu leads either to a three-wheel province, city
 * and county picker that inserts a row, or to a dialog where a long press deletes one. Both then
 * rebuild the name list and pass it to myHandler, which gives the spinner a new adapter. The
 * picker and its wheel listeners share provinces, citys and countys, while the forecast callback
 * and the list adapter share mDatas.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.DelCityAdapter;
import com.valvolia.weather.db.DBManager;
import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.Province;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh.wheel.widget.OnWheelChangedListener;
import com.valvolia.weatherzh.wheel.widget.ProvinceWheelAdapter;
import com.valvolia.weatherzh.wheel.widget.WheelView;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for both popup menu items, which onClick tells apart by view id.
 */
public class CityWeatherAct extends BaseActivity implements OnClickListener{
	
	
	/**
	 * Children of region code "0" in tbl_all_city, loaded once; the province wheel indexes this
	 * list by position.
	 */
	private List<Province> provinces = null; // 所有省
	/**
	 * Replaced when the picker opens and on each province change; the city wheel listener indexes
	 * it by the new wheel position, so it must match the adapter on cityWv.
	 */
	private List<Province> citys = null; // 所有市
	private List<Province> countys = null; // 所有县
	private ListView mDataLV = null;
	/**
	 * Starts empty, so getCount returns 0 and no rows show until a forecast is parsed.
	 */
	private List<StationWeather> mDatas = null;
	private ProgressDialog pd = null;
	private ListAdapter mAdapter = null;
	/**
	 * The picker's submit overwrites this with the chosen county's scode before inserting the row.
	 */
	private String stationCode = null;
	private String cityname = null;
	private Spinner spinner1 = null;
	private String currentCity = null;//记录所选城市名称
	private String currentCode = null;//记录所选城市station_code
	private List<City> citylist = new ArrayList<City>();
	/**
	 * Mirrors citylist by name; onCreate fills it in query order, while an add or delete rebuilds
	 * it in reverse query order.
	 */
	private List<String> citynamelist = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String[] strs=null;
	private ImageView image = null;
	private PopupWindow mPopupwinow = null;
	private View llyPopView;//Pop弹出框的一个区域
	private View citytitlelayout;
	private TextView dintv1;//添加
	private TextView deltv2;//删除
	/**
	 * Region database that getProvinces queries, so it must be open before the first getProvinces
	 * call.
	 */
	private SQLiteDatabase db;
	/**
	 * 更新時間
	 */
	private TextView refreshTv = null;
	/**
	 * Holds the station number of the last parsed forecast under the key stationCode.
	 */
	private  SharedPreferencesUtil spu = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_weather);
		mDatas=new ArrayList<StationWeather>();
		spu = getPreferencesUtil();
		// Runs before the three getProvinces calls below because they query db.
		openDataBase();
		// Starting wheel lists; addCity reloads citys and countys from provinces.get(6) before
		// showing the picker.
		provinces=getProvinces("0");
		citys = getProvinces("20");
		countys = getProvinces("2025");
		setTitleText("亲情城市");
		backBtn("");	
		// The seed row below pairs 珠海 with its own station code, not with the station code that
		// the last forecast load saved.
		stationCode = "59488";
		citylist = getcitys(this);
		if(citylist.size()==0){
			String sql1 = "insert into city(stationCode,city) values(?,?)";
			Object[] bindArgs = new Object[]{
					stationCode,
					"珠海"
			};
			DBManager.getIntence(getBaseContext()).updateBySQL(sql1, bindArgs);
			citylist = getcitys(this);
		}
		// Names are added in query order, so the spinner's first entry is the first row read.
		for (int i = 0; i < citylist.size(); i++) {
			citynamelist.add(citylist.get(i).getCityName());
		}
		// initView builds the spinner from citynamelist, so it runs after the list is filled.
		initView();
	}

	@Override
	protected void onDestroy() {
		// Closes the city database that onCreate opened.
		db.close();
		super.onDestroy();
	}


	@Override
	protected void initView() {
		//弹出框布局
		llyPopView = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
		dintv1 = (TextView)llyPopView.findViewById(R.id.dintv1);
		deltv2 = (TextView)llyPopView.findViewById(R.id.deltv2);
		dintv1.setOnClickListener(this);
		deltv2.setOnClickListener(this);
		
		spinner1 = (Spinner) findViewById(R.id.spinner2);




		// strs is a snapshot array; later changes to citynamelist reach the spinner only when
		// myHandler builds a new adapter.
		strs=citynamelist.toArray(new String[citynamelist.size()]);


		adapter = new ArrayAdapter<String>(this, R.layout.city_spinner_item,strs);

		adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

		spinner1.setAdapter(adapter);
		spinner1.setEnabled(true);  
		spinner1.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner1.setAdapter(adapter);  
		citytitlelayout = findViewById(R.id.citytitlelayout);

		image = (ImageView)getView(R.id.title_bar_style1_rightBtn2);
		image.setVisibility(View.VISIBLE);
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建PopupWindow对象，指定宽度和高度
				if (mPopupwinow == null) {
					mPopupwinow = new PopupWindow(llyPopView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					// 点击空白处时，隐藏掉pop窗口
					mPopupwinow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindowc));
					// The size comes from the button's measured size at the first tap and is kept
					// afterwards; for example, a 48 px icon gives a 192 by 192 px menu.
					mPopupwinow.setWidth(image.getMeasuredWidth()*4);
					mPopupwinow.setHeight(image.getMeasuredHeight()*4);
				}
				// 显示，第一个参数是View对象；第2,3个参数是令PopupWindow出现在Anchor的什么位置
				mPopupwinow.showAsDropDown(image, 0, 0);

			}
		});
		
		// The adapter reads mDatas on each call, so replacing mDatas and calling
		// notifyDataSetChanged refreshes the rows.
		mDataLV = (ListView) getView(R.id.listView1);
		mAdapter = new ListAdapter();
		mDataLV.setAdapter(mAdapter);
		refreshTv = (TextView) getView(R.id.act_cityWeather_refreshTime);
	}
		 
	  private void openDataBase(){
  
	    	// The copy runs only when the file is absent, so an existing copy, including any rows
	    	// written to it, is kept across starts.
	    	String  dataBasePath= "/data/data/com.valvolia.weatherzh_pro/files/jxqxj";  
	    	   String  dataBaseFileName="jxqxj.sqlite";  
	    	   String  fileName=dataBasePath+"/"+dataBaseFileName;  
	    	   try{  
					  File dir=new File(dataBasePath);  
					  File dbFile=new File(fileName);  
					  if(!dir.exists()){  
					       dir.mkdirs();//新建目录  
					  }  
					  if(!dbFile.exists()){  
					        File part=new File(fileName+".part");//新建文件，复制完整后才改为正式文件名  
					        try(InputStream is=this.getResources().openRawResource(R.raw.jxqxj);  
					        FileOutputStream fos=new FileOutputStream(part)){  
					         byte[] buffer=new byte[10*1024];  
					         while(true){  
					                // read returns -1 at end of stream; the loop also stops on a
					                // count of 0.
					                int  count= is.read(buffer);  
					                if(count<=0){  
					                         break;  
					                }  
					                fos.write(buffer,0,count);//写入目标文件去  
					          }     
					          }//出错时也关闭文件和输入流  
					          // Runs after try-with-resources has closed both streams, so the copy
					          // is complete when it gets the real name.
					          part.renameTo(dbFile);  
					   }     
	    	   }catch (Exception e) {  
	    	          e.printStackTrace();  
	    	      }  
	    	  // A copy that threw left no file at this path, so the open fails instead of creating an
	    	  // empty database that later starts would keep; the next start copies again.
	    	  db=  SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READWRITE);
		
	}
		/**
		 * Builds a bottom popup with three linked wheels and saves the chosen county as a new city
		 * row on submit.
		 */
		public void addCity(final Activity context){
			final PopupWindow popupWindow = new PopupWindow(context);
			View contentView = LayoutInflater.from(context).inflate(R.layout.view_city, null);
			
			final WheelView provinceWv = (WheelView) contentView.findViewById(R.id.view_city_wv1);
			final WheelView cityWv = (WheelView) contentView.findViewById(R.id.view_city_wv2);
			final WheelView countyWv = (WheelView)contentView.findViewById(R.id.view_city_wv3);
			final TextView selectCityTv = (TextView) contentView.findViewById(R.id.view_city_selectedCity);
			final Button sumbitBtn = (Button) contentView.findViewById(R.id.view_city_submit);
			sumbitBtn.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// Also closes the add/delete menu, since the add item that calls this method
					// sits in that menu.
					mPopupwinow.dismiss();
					// The selection is read from the county wheel by index, so countys must be the
					// list currently shown on countyWv.
					stationCode = countys.get(countyWv.getCurrentItem()).getScode();
					cityname = countys.get(countyWv.getCurrentItem()).getName();
					String sql = "select *   from  city  ";
					List<Map<String, String>> list = DBManager.getIntence(CityWeatherAct.this.getBaseContext()).queryMultiMaps(sql, null);
					// A name already in the table, or a null or empty name, stops here with the
					// same toast; duplicates are checked by city name only, not by station code.
					for (Map<String, String> s : list) {
						if(cityname==null || cityname.isEmpty() || cityname.equals(s.get("city"))){
							Toast.makeText(context, "你已经定制过了该城市!",Toast.LENGTH_SHORT).show();
							return;
						}
					}
					String sql1 = "insert into city(stationCode,city) values(?,?)";
					Object[] bindArgs = new Object[]{
							stationCode,
							cityname
					};
					DBManager.getIntence(CityWeatherAct.this.getBaseContext()).updateBySQL(sql1, bindArgs);
					citylist.clear();
					citynamelist.clear();
					citylist = getcitys(context);
					// Filled from the last row to the first, so rows read as 珠海 then X then Y
					// appear in the spinner as Y, X, 珠海.
					for (int i = citylist.size()-1; i >-1; i--) {
						citynamelist.add(citylist.get(i).getCityName());
					}
					flag2 = false;
					// The list goes to myHandler instead of straight to the spinner; the handler
					// swaps in a new ArrayAdapter.
					Message msg = new Message();
					msg.obj = citynamelist;
					myHandler.sendMessage(msg);
				}
				
			});

			provinceWv.setViewAdapter(new ProvinceWheelAdapter(context, provinces));
			// These starting positions are set before any change listener is attached, so the lists
			// that they show are loaded here; the last change may have left others in citys and countys.
			provinceWv.setCurrentItem(6);
			
			// get(6) needs at least seven provinces, and citys must be non-empty, or
			// citys.size()-1 becomes -1.
			citys = getProvinces(provinces.get(6).getCode());
			cityWv.setViewAdapter(new ProvinceWheelAdapter(context, citys));
			// Selects the last city; with 11 cities that is index 10, and countys then holds the
			// children of citys[10].
			cityWv.setCurrentItem(citys.size()-1);
			countys = getProvinces(citys.get(citys.size()-1).getCode());
			
			// The label shows the entry of the countys list just loaded at countyWv's current
			// position.
			selectCityTv.setText(countys.get(countyWv.getCurrentItem()).getName());

			provinceWv.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Moving to province 3 loads citys from provinces[3] and then countys from
					// citys[0], so the county list follows the first city of the new province.
					cityWv.setCurrentItem(0);
					citys=getProvinces(provinces.get(newValue).getCode());
					cityWv.setViewAdapter(new ProvinceWheelAdapter(context, citys));
					
					// An empty citys list here would make get(0) throw.
					countys = getProvinces(citys.get(0).getCode());
					countyWv.setViewAdapter(new ProvinceWheelAdapter(context,countys));
					countyWv.setCurrentItem(0);
					selectCityTv.setText(countys.get(countyWv.getCurrentItem()).getName());
				}
			});
			

			// Attached after the initial countys load above, so the county wheel shows the list
			// that submit reads from.
			countyWv.setViewAdapter(new ProvinceWheelAdapter(context,countys));
			cityWv.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					
					countyWv.setCurrentItem(0);
					// newValue indexes the citys list now set on cityWv, which the province
					// listener replaces together with its adapter.
					countys=getProvinces(citys.get(newValue).getCode());
					countyWv.setViewAdapter(new ProvinceWheelAdapter(context,countys));
					selectCityTv.setText(countys.get(countyWv.getCurrentItem()).getName());	
				}
				
			});
			
			countyWv.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Only the label changes, because countys already backs this wheel.
					selectCityTv.setText(countys.get(newValue).getName());	
					
				}
			});
			
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.AnimBottom);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(contentView);
			popupWindow.setOutsideTouchable(true);
			// Anchored at the bottom centre of the activity's root view act_cityWeather_parnet.
			popupWindow.showAtLocation((View) context.findViewById(R.id.act_cityWeather_parnet), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		/**
		 * Returns the direct children of a region code, sorted by code, with only name, code and
		 * scode copied; an unknown code gives an empty list, not null.
		 */
		public  List<Province> getProvinces(String code) {
			List<Province> list = new ArrayList<Province>();
			String sql = "SELECT code,name,injiangxi,pcode,status,scode FROM tbl_all_city where pcode=? order by code";
			String[] args = new String[] { code };
			Cursor cursor = db.rawQuery(sql, args);
			// moveToFirst is called only when rows exist; otherwise the cursor is closed and the
			// empty list is returned.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Province bean = new Province();
					bean.setName(cursor.getString(cursor.getColumnIndex("name")));
					bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
					bean.setScode(cursor.getString(cursor.getColumnIndex("scode")));

					list.add(bean);
					cursor.moveToNext();
				}
			}
			cursor.close();
			return list;
		}
		
		

	
	
	/**
	 * Shows a progress dialog, requests the forecast with the station code appended to the
	 * forecast path, and on success parses the response into mDatas before refreshing the list.
	 */
	private void getWeather(String stationCode){
		pd = Util.customProgressDialog(this, "正在获取天气数据...");
		getHttpServiceImpl().getCityWeather(new Handler(){
			@Override
			public void handleMessage(Message msg)  {
				super.handleMessage(msg);
				pd.dismiss();
				// what 0 carries the response body in obj and what 1 marks a failed request; any
				// other value only dismisses the dialog.
				switch (msg.what) {
				case 0:
					String str = msg.obj.toString();
					// The parse result replaces mDatas, and a second handler reports the outcome:
					// 0 for a failed parse and 1 to show the list.
					mDatas = JSONUtil.json2StationWeather(new Handler(){

						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 0:
								toastInfo("解析失败", 0);
								break;
							case 1:
								citytitlelayout.setVisibility(View.VISIBLE);
								mDataLV.setVisibility(View.VISIBLE);
								mAdapter.notifyDataSetChanged();
								// The update time and the saved station both come from the first
								// entry, so a what 1 message needs at least one parsed entry.
								refreshTv.setText("更新时间："+mDatas.get(0).getPublishTime());
								spu.saveSPValue("stationCode", mDatas.get(0).getStationNo());
								break;

							default:
								break;
							}
						}
					}, str);
					break;
				case 1:
					toastInfo("获取失败", 0);
					break;
				}
			}
		},Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/"+stationCode);
	}
	
	/**
	 * Renders each StationWeather in mDatas as one row and reuses inflated views through Holder.
	 */
	private class ListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h = null;
			// Views are looked up once per inflated row and kept in its tag; recycled rows reuse
			// them, so each branch below sets every visibility explicitly.
			if(convertView==null){
				h = new Holder();
				convertView = getInflater().inflate(R.layout.view_weather_item1, null);
				h.weekwdclickbg = (ImageView) convertView.findViewById(R.id.weekwdclickbg);
				h.dateTv = (TextView) convertView.findViewById(R.id.view_weather_item_date);
				h.tempTv = (TextView) convertView.findViewById(R.id.view_weather_item_temp);
				h.shouyeguodufuhao=(TextView) convertView.findViewById(R.id.shouyeguodufuhao);
				
				h.weatherIcon2 = (ImageView) convertView.findViewById(R.id.view_weather_item_weather_img2);
				h.weatherIcon = (ImageView) convertView.findViewById(R.id.view_weather_item_weather_img);
				h.weatherTv = (TextView) convertView.findViewById(R.id.view_weather_item_weather);
				h.weekTv = (TextView) convertView.findViewById(R.id.view_weather_item_week);
				h.windTv = (TextView) convertView.findViewById(R.id.view_weather_item_wind);
				convertView.setTag(h);
			}else{
				h = (Holder) convertView.getTag();
			}
			
			StationWeather sw = mDatas.get(position);
			h.windTv.setText(String.valueOf(sw.getWindd())+sw.getWindv());
			
			// A name containing 转 is passed to jieForwordstr and jieBackstr, and the two results
			// are drawn in the two icons with the separator text shown.
			if(sw.getWeatherName().contains("转")){
				String strforword = ImageAreaWeatherUtils.jieForwordstr(sw.getWeatherName().toString().trim());
				String strback = ImageAreaWeatherUtils.jieBackstr(sw.getWeatherName().toString().trim());
				

				h.shouyeguodufuhao.setVisibility(View.VISIBLE);
				
				h.weatherIcon2.setVisibility(View.VISIBLE);
				ImageAreaWeatherUtils.setBitMap(getContext(),strforword,h.weatherIcon);
				ImageAreaWeatherUtils.setBitMap(getContext(),strback,h.weatherIcon2);
			}else {
				// INVISIBLE instead of GONE keeps the space of the second icon and the separator
				// in the row layout.
				h.shouyeguodufuhao.setVisibility(View.INVISIBLE);
				h.weatherIcon2.setVisibility(View.INVISIBLE);
				ImageAreaWeatherUtils.setBitMap(getContext(),sw.getWeatherName(),h.weatherIcon);
			}
			
			
			
			
			
			
			
			h.weatherTv.setText(sw.getWeatherName());
			// Each / becomes ~, and a result of exactly 999.9℃~999.9℃ is replaced, so
			// 999.9℃/999.9℃ is shown as 未知.
			h.tempTv.setText(sw.getTemp().replace("/", "~"));
				if (h.tempTv.getText().toString().trim().equals("999.9℃~999.9℃")) {
					
					h.tempTv.setText("未知");
					
				}

			// The day offset is position+1, so row 0 passes 1 to TimeUtil for both the week label
			// and the MM-dd date.
			h.weekTv.setText(TimeUtil.getWeek((position+1), "周"));
			h.dateTv.setText(TimeUtil.getDate((position+1), new SimpleDateFormat("MM-dd")));
			return convertView;
		}
		
	}
	boolean flag2 = true;
	class SpinnerSelectedListener implements OnItemSelectedListener{  
		
		  
	   /**
	    * Rereads the city table on every selection, then fetches the forecast for each row whose
	    * name matches; addCity's duplicate check keeps names added there to one row.
	    */
	   public void onItemSelected(AdapterView<?> parent, View view, int position, long id){  
		   citylist = getcitys(CityWeatherAct.this);
		   currentCity = parent.getItemAtPosition(position).toString().trim();
		   for (int i = 0; i < citylist.size(); i++) {
			if(currentCity.equals(citylist.get(i).getCityName())){
				currentCode = citylist.get(i).getStationCode();
				getWeather(currentCode);
				currentCity = citylist.get(i).getCityName();
				}
			}
	   }  
	    
	   public void onNothingSelected(AdapterView<?> parent) {  
	       Log.i("aa","-----------2");  
	    }  
	}


	/**
	 * Maps each row of the city table to a City holding its name and station code, in the order
	 * DBManager returns the rows.
	 */
	private  List<City> getcitys(Context context){
		List<City> cityss = new ArrayList<City>();
		String sql = "select *   from  city  ";
		List<Map<String, String>> list = DBManager.getIntence(this.getBaseContext()).queryMultiMaps(sql, null);

		for (Map<String, String> s : list) {
			City city = new City();
			city.setCityName(s.get("city"));
			city.setStationCode(s.get("stationCode"));
			cityss.add(city);
		}
		return cityss;
		
	}
	
	@Override
	public void onClick(View v) {
		// Add opens the wheel picker and delete opens the list dialog; both items come from the
		// popup menu.
		switch (v.getId()) {
		case R.id.dintv1://添加
			toastInfo("1", 0);
			addCity(CityWeatherAct.this);
			break;
		case R.id.deltv2://删除
			toastInfo("2", 0);
			getDelCity();
			break;
		}
	}

	
	/**
	 * Lists the saved names and, after a long press and a confirmation, deletes every city row
	 * with that name, then refreshes this dialog and the spinner.
	 */
	private void getDelCity(){
		final View customdialog2view = LayoutInflater.from(this).inflate(R.layout.customdialog2, null);
		AlertDialog.Builder delbuilder = new AlertDialog.Builder(this);
		delbuilder.setIcon(android.R.drawable.ic_dialog_info);
		delbuilder.setTitle("长按删除城市");
		delbuilder.setView(customdialog2view);
		delbuilder.create().show();
		ListView lv = (ListView)customdialog2view.findViewById(R.id.del_lv);
		// The adapter gets citynamelist itself; the delete handler clears and refills that same
		// list, without replacing it, before notifyDataSetChanged.
		final DelCityAdapter deladapter = new DelCityAdapter(this,citynamelist);
		lv.setAdapter(deladapter);
		
		
		//长按删除
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				toastInfo("aa"+citynamelist.get(position), 0);
				// Kept in the field so that the confirm handler, which runs later, deletes the
				// name pressed here.
				currentCity = citynamelist.get(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(CityWeatherAct.this);
				builder.setTitle("温馨提示！");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String sql = "delete  from  city  where city = ?";
						Object[] bindArgs = new Object[]{currentCity};
						DBManager.getIntence(CityWeatherAct.this.getBaseContext()).updateBySQL(sql, bindArgs);
												citylist.clear();
												citynamelist.clear();
												citylist = getcitys(CityWeatherAct.this);
												// Refilled from the last row to the first, in the
												// same order addCity builds.
												for (int j = citylist.size()-1; j >-1; j--) {
													Log.i("aa","----citylist-"+citylist.get(j).getCityName());
													citynamelist.add(citylist.get(j).getCityName());
												}
										   		strs=citynamelist.toArray(new String[citynamelist.size()]);

												deladapter.notifyDataSetChanged();
												Message msg = new Message();
												msg.obj = citynamelist;
												myHandler.sendMessage(msg);
									}
								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setMessage("确定删除吗？");
						builder.show();
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});

	}
	
/**
 * Takes the name list sent by an add or delete and gives the spinner a new adapter over a fresh
 * array of those names; msg.obj is the same list instance the sender filled, so the field is
 * pointed back at it.
 */
private Handler myHandler = new Handler(){
		
		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
        citynamelist = (List<String>) msg.obj;
        Log.i("aa","----citynamelist-"+citynamelist.size());

        if(citynamelist !=null){
    		   strs=citynamelist.toArray(new String[citynamelist.size()]);
        adapter = new ArrayAdapter<String>(CityWeatherAct.this, R.layout.city_spinner_item,strs);  
        spinner1.setAdapter(adapter);  
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        }
			
		}
	};
/**
 * Holds one row's views; getView stores it as the row's tag and reads it back when the row is
 * recycled.
 */
class Holder{
		TextView weekTv;
		TextView dateTv;
		ImageView weatherIcon2;
		ImageView weatherIcon;
		TextView weatherTv;
		TextView tempTv;
		TextView windTv;
		TextView shouyeguodufuhao;
		ImageView weekwdclickbg;
}
	
}
