/*
 * Static helpers that turn JSON text from the weather services into the app's bean objects and
 * lists. Most methods that take a Handler also post one Message: `what` is 1 when parsing finishes
 * and 0 when it fails, and the parsed result is still returned directly. The feedback parser uses
 * the opposite codes. A few methods also put the list in `obj`, and several cap how many entries
 * they keep. Missing keys mostly fall back to the `opt*` defaults: an empty string, 0, or NaN for
 * doubles.
 */
package com.valvolia.weatherzh.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.valvolia.weatherzh.bean.FeedBackBean;
import com.valvolia.weatherzh.bean.ForecastProduct;
import com.valvolia.weatherzh.bean.Integration;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.bean.Lightning;
import com.valvolia.weatherzh.bean.LiveIndexOf;
import com.valvolia.weatherzh.bean.MarineWeatherFT;
import com.valvolia.weatherzh.bean.RadarBean;
import com.valvolia.weatherzh.bean.RealTime;
import com.valvolia.weatherzh.bean.RedaiqxBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailItemBean;
import com.valvolia.weatherzh.bean.SatelliteCbean;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.bean.User;
import com.valvolia.weatherzh.bean.WarningBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class JSONUtil {
	/**
	 * Returns the value under `request` from a JSON object in `o.toString()`, coerced to text by
	 * getString. It returns null when `Util.isEmpty(o)` holds, when the text is not a JSON object,
	 * or when the key is absent, because the JSONException is caught and `data` keeps its initial
	 * null.
	 */
	public static String getRequest(Object o, String request) {
		String data = null;
		if (!Util.isEmpty(o)) {
			try {
				JSONObject json = new JSONObject(o.toString());
				data = json.getString(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	//获取实时天气数据
	public static List<StationWeather> json2StationWeather(Handler handler, String json){
		// 初始化结果
		List<StationWeather> stationWeather = new ArrayList<StationWeather>();

		// 消息
		Message message = new Message();
		// Parses station observations and keeps at most 7 of them: the check allows adding while
		// the size is 0 through 6, so the seventh entry brings the size to 7 and the rest are
		// dropped. `what` becomes 1 only when an entry is added, so an empty array still posts the
		// Message's default 0. The finally block sends the message even though the try block
		// returns early.
		try {
			// 转化为json数组
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject items = jsonArray.optJSONObject(i);
				StationWeather weatherBaseData = new StationWeather();
				weatherBaseData.setDateTime(items.optString("datetime"));
				weatherBaseData.setPublishTime(items.optString("publishtime"));
				weatherBaseData.setStationName(items.optString("stationname"));
				weatherBaseData.setStationNo(items.optString("stationno"));
				weatherBaseData.setTemp(items.optString("temp"));
				weatherBaseData.setWeather1(items.optString("weather1"));
				weatherBaseData.setWeather2(items.optString("weather2"));
				weatherBaseData.setWeatherName(items.optString("weathername"));
				weatherBaseData.setWindd(items.optString("windd"));
				weatherBaseData.setWindv(items.optString("windv"));
				// With size <= 6, a 10-element array yields entries 0 to 6 and skips 7 to 9.
				if (stationWeather.size() <= 6) {
					stationWeather.add(weatherBaseData);
					message.what = 1;
				} 
			}
			return stationWeather;
		} catch (JSONException e) {
			// Only a JSONException reaches this branch; the list is returned with whatever was
			// added before the failure.
			message.what = 0;
			e.printStackTrace();
		} finally {
			handler.sendMessage(message);
		}

		return stationWeather;
	}
	/**
	 * Same field mapping as json2StationWeather, but with no handler and no cap on entries. It
	 * returns null, not an empty list, when the text is not a JSON array, so callers must check
	 * for null.
	 */
	public static List<StationWeather> json2StationWeather2(String json){
		// 初始化结果
				List<StationWeather> stationWeather = new ArrayList<StationWeather>();
				try {
					// 转化为json数组
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject items = jsonArray.optJSONObject(i);
						StationWeather weatherBaseData = new StationWeather();
						weatherBaseData.setDateTime(items.optString("datetime"));
						weatherBaseData.setPublishTime(items.optString("publishtime"));
						weatherBaseData.setStationName(items.optString("stationname"));
						weatherBaseData.setStationNo(items.optString("stationno"));
						weatherBaseData.setTemp(items.optString("temp"));
						weatherBaseData.setWeather1(items.optString("weather1"));
						weatherBaseData.setWeather2(items.optString("weather2"));
						weatherBaseData.setWeatherName(items.optString("weathername"));
						weatherBaseData.setWindd(items.optString("windd"));
						weatherBaseData.setWindv(items.optString("windv"));
						stationWeather.add(weatherBaseData);
		             }
				return stationWeather;
				} catch (JSONException e) {
					e.printStackTrace();
				} 

				return null;
	}
	
	/**
	 * @param resultStr 水汽分布图
	 */
	public static   List<SatelliteCbean> CloudyJson(Handler handler, String resultStr) {
		// Parses image entries and derives the folder of each relativepath; `msg` is taken from
		// the handler's pool, so its `what` starts at 0 until set.
		List<SatelliteCbean>  list = new ArrayList<SatelliteCbean>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		System.out.println(resultStr.toString());
		try {
			mJsonArray = new JSONArray(resultStr);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				SatelliteCbean bean=new SatelliteCbean();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				bean.id=mJsonObject.optString("id");
				bean.name=mJsonObject.optString("name");
				bean.relativepath=mJsonObject.optString("relativepath");
				String path=bean.relativepath;
				// qianrelativepath keeps everything up to and including the last slash:
				// "a/b/c.png" gives index 3, then "a/b" plus "/" makes "a/b/". A path with no
				// slash gives -1, so substring throws StringIndexOutOfBoundsException, which this
				// catch does not handle; the finally still posts the message.
				int position =  path.lastIndexOf("/");
				bean.qianrelativepath=path.substring(0, position)+"/";
				list.add(bean);
			}
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		return list;
}

	
	/**
	 * @param resultStr 海上预报
	 */
	public static   List<MarineWeatherFT> getMarineWeatherFT(Handler handler, String resultStr) {
		// Parses marine forecast entries in array order and reports success or failure through the
		// handler's message.
		List<MarineWeatherFT>  list = new ArrayList<MarineWeatherFT>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		try {
			mJsonArray = new JSONArray(resultStr);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				MarineWeatherFT forecast = new MarineWeatherFT();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				
				forecast.setName(mJsonObject.optString("name"));
				forecast.setWeather(mJsonObject.optString("weather"));
				forecast.setWinddirect(mJsonObject.optString("winddirect"));
				forecast.setWindspeed(mJsonObject.optString("windspeed"));
				forecast.setGust(mJsonObject.optString("gust"));
				forecast.setVisibi(mJsonObject.optString("visibi"));
				forecast.setQibaotime(mJsonObject.optString("qibaotime"));
				forecast.setInserttime(mJsonObject.optString("inserttime"));
				forecast.setUpdatetime(mJsonObject.optString("updatetime"));
				
				forecast.setCode(mJsonObject.optString("code"));
				forecast.setStation(mJsonObject.optString("station"));
				
				// The order key is the two characters at indexes 3 and 4 of updatetime, so
				// "ABCDEFG" gives "DE". An updatetime shorter than 5 characters makes substring
				// throw, which is not a JSONException and so escapes the catch below.
				forecast.setOrder(mJsonObject.optString("updatetime").substring(3, 5));
				
				list.add(forecast);
			}
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		
		return list;

		
	}
	/**
	 * Parses lightning records, caps the list and also hands the list to the handler through
	 * `message.obj`. The null check is always true, so the list always starts empty.
	 */
	public static  List<Lightning> LightningJson(Handler handler, String json) {
		List<Lightning> lightningList = null;
		if (lightningList == null) {
			lightningList = new ArrayList<Lightning>();
		}
		Message message = new Message();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject items = jsonArray.optJSONObject(i);
				Lightning lightning = new Lightning();
				lightning.setGpsTime(items.optString("gpsTime"));
				lightning.setLongitude(items.optString("longitude"));
				lightning.setLatitude(items.optString("latitude"));
				// optLong yields 0 for missing or non-numeric values of these three fields.
				lightning.setEcurrent(items.optLong("ecurrent"));
				lightning.setRehit(items.optLong("rehit"));
				lightning.setUpgrad(items.optLong("upgrad"));
				// Adding is allowed while the size is 0 through 50, so at most 51 strikes are
				// kept.
				if (lightningList.size() <= 50) {
					lightningList.add(lightning);

				}

			}
			message.what = 1;
			message.obj = lightningList;

		} catch (JSONException e) {
			message.what = 0;
			e.printStackTrace();
		}finally {
			handler.sendMessage(message);
		}
		return lightningList;
}
	/**
	 * Same parsing as CloudyJson, producing RadarBean entries; the folder prefix is cut at the
	 * last slash in the same way.
	 */
	public static   List<RadarBean> RadarJson(Handler handler, String resultStr) {
		List<RadarBean>  list = new ArrayList<RadarBean>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		System.out.println(resultStr.toString());
		try {
			mJsonArray = new JSONArray(resultStr);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				
				
				RadarBean bean=new RadarBean();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				bean.id=mJsonObject.optString("id");
				bean.name=mJsonObject.optString("name");
				bean.relativepath=mJsonObject.optString("relativepath");
				String path=bean.relativepath;
				int position =  path.lastIndexOf("/");
				bean.qianrelativepath=path.substring(0, position)+"/";
				list.add(bean);
			}
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		return list;

		
	}
	
	/**
	 * Parses the typhoon list into RedaiqxBean entries: an id (0 when missing) plus the names and
	 * fromDate.
	 */
	public static   List<RedaiqxBean> RedaiqixuanJson(Handler handler, String resultStr) {
		List<RedaiqxBean>  list = new ArrayList<RedaiqxBean>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		System.out.println(resultStr.toString());
		try {
			mJsonArray = new JSONArray(resultStr);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				RedaiqxBean bean=new RedaiqxBean();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				bean.setId(mJsonObject.optInt("id"));
				bean.setChineseName(mJsonObject.optString("chineseName"));
				bean.setEnglishName(mJsonObject.optString("englishName"));
				bean.setFromDate(mJsonObject.optString("fromDate"));
				list.add(bean);
			}
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		return list;

		
	}
	/**
	 * Maps each array element into a ForecastProduct, using the same keys that json2StationWeather
	 * reads, with no entry cap.
	 */
	public static   List<ForecastProduct> ForecastProductJson(Handler handler, String resultStr) {
		List<ForecastProduct>  list = new ArrayList<ForecastProduct>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		try {
			mJsonArray = new JSONArray(resultStr);
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				ForecastProduct bean=new ForecastProduct();
				JSONObject mJsonObject = mJsonArray.getJSONObject(i);
				bean.setDatetime(mJsonObject.optString("datetime"));
				bean.setPublishtime(mJsonObject.optString("publishtime"));
				bean.setStationname(mJsonObject.optString("stationname"));
				bean.setStationno(mJsonObject.optString("stationno"));
				bean.setTemp(mJsonObject.optString("temp"));
				bean.setWeather1(mJsonObject.optString("weather1"));
				bean.setWeather2(mJsonObject.optString("weather2"));
				bean.setWeathername(mJsonObject.optString("weathername"));
				bean.setWindd(mJsonObject.optString("windd"));
				bean.setWindv(mJsonObject.optString("windv"));
				list.add(bean);
			}
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		return list;

		
	}

	/**
	 * Parses life-index entries, keeps at most 5 and posts nothing. Any exception ends parsing and
	 * returns the entries collected so far.
	 */
	public static  List<LiveIndexOf> getLiveIndexOf(String json) {
		List<LiveIndexOf> liveIndexOfList = null;
		if (liveIndexOfList == null) {
			liveIndexOfList = new ArrayList<LiveIndexOf>();
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject items = jsonArray.optJSONObject(i);
				LiveIndexOf liveIndex = new LiveIndexOf();
				// A missing or non-numeric id makes parseInt throw NumberFormatException; the
				// broad catch below then stops the loop.
				liveIndex.setId(Integer.parseInt(items.optString("id")));
				liveIndex.setPublishTime(items.optString("publishTime"));
				// The keys read here are "leftType" and "leftClass", stored through setLifeType
				// and setLifeClass.
				liveIndex.setLifeType(items.optString("leftType"));
				liveIndex.setLifeClass(items.optString("leftClass"));
				liveIndex.setStrong(items.optString("strong"));
				liveIndex.setProvlem(items.optString("problem"));
				// Entries are added until the size reaches 5; later entries are skipped.
				if (liveIndexOfList.size() != 5) {
					liveIndexOfList.add(liveIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveIndexOfList;
	}
	/**
	 * Builds a User from the "userInfo" object. The returned User is never null: on a
	 * JSONException it keeps whatever fields were set before the failure.
	 */
	public static User getUserInfo(String json) {
		User user = null;
		if(user==null){
			user=new User();
		}
		try {
			JSONObject jsonObject=new JSONObject(json);
			// The "code" value is read but its result is discarded.
			jsonObject.optString("code");
			// optJSONObject returns null when "userInfo" is absent or not an object. The next call
			// then throws NullPointerException, which the JSONException catch does not handle.
			JSONObject userObject=jsonObject.optJSONObject("userInfo");
			user.setId(userObject.optInt("id"));
			
			user.setUserName(userObject.optString("userName"));
			user.setPassword(userObject.optString("password"));
			user.setPhoneNum(userObject.optString("phoneNum"));

			user.setRealName(userObject.optString("realName"));
			
			user.setUpdateTime(userObject.optString("updateTime"));
			user.setPath(userObject.optString("path"));
			user.setFunction(userObject.optString("function"));
			user.setUnit(userObject.optString("unit"));
			
			user.setLat(userObject.optString("lat"));
			user.setLon(userObject.optString("lon"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
		
	}
	/**
	 * Takes the JSON before the handler, unlike the other handler methods. It parses every island
	 * forecast with no cap and puts the list in `message.obj`. Any exception, not only a
	 * JSONException, sends `what` 0 and returns the partial list.
	 */
	public static  List<IsLandWeatherBean> getIsLandWeather(String json, Handler handler) {
		List<IsLandWeatherBean> IsLandWeatherList = null;
		if (IsLandWeatherList == null) { 
			IsLandWeatherList = new ArrayList<IsLandWeatherBean>();
 
		}
		Message message = new Message();
		try {
			JSONArray jsonArray = new JSONArray(json); 
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject items = jsonArray.optJSONObject(i);

				int id = items.optInt("id");
				String order = items.optString("order");
				int nationCode = items.optInt("nationCode");
				String areaName = items.optString("areaName");
				String title = items.optString("title");
				String keyWords = items.optString("keyWords");
				String forecastTime = items.optString("forecastTime");
				String weatherDesc = items.optString("weatherDesc");
				String weatherRegime = items.optString("weatherRegime");
				String maxTemperature = items.optString("maxTemperature");
				String minTemperature = items.optString("minTemperature");
				String windDirection = items.optString("windDirection");
				String windSpeed = items.optString("windSpeed");
				String windPower = items.optString("windPower");
				String gustWind = items.optString("gustWind");
				String maxHumidity = items.optString("maxHumidity");
				String minHumidity = items.optString("minHumidity");
				String weatherPhenomenon = items.optString("weatherPhenomenon");
				String maxAirTemperature = items.optString("maxAirTemperature");
				String minAirTemperature = items.optString("minAirTemperature");
				String humidity = items.optString("humidity");
				String temperature = items.optString("temperature");
 
				// The constructor receives the values in this fixed positional order, so adding or
				// reordering a field means changing this call and the bean together.
				IsLandWeatherBean islendWeatherBean = new IsLandWeatherBean(
						id, order, nationCode, areaName, title, keyWords,
						forecastTime, weatherDesc, weatherRegime,
						maxTemperature, minTemperature, windDirection,
						windSpeed, windPower, gustWind, maxHumidity,
						minHumidity, weatherPhenomenon, maxAirTemperature,
						minAirTemperature, humidity, temperature);
				IsLandWeatherList.add(islendWeatherBean);
			} 
			message.obj = IsLandWeatherList;
			message.what = 1;
		} catch (Exception e) {
			message.what = 0;
			e.printStackTrace();
		}finally {
			handler.sendMessage(message);
		}
		return IsLandWeatherList;
	} 
	/**
	 * Combines one "realTime" observation with each entry of "weatherArray": every Integration
	 * carries the same observation fields plus one forecast. At most 7 are kept, and any
	 * exception, such as a missing "realTime" or "weatherArray", ends parsing with the entries
	 * built so far.
	 */
	public static  List<Integration> getIntegration(String json) {

		List<Integration> list = null;
		if (list == null) {
			list = new ArrayList<Integration>();
		}
		
		try {  
			JSONObject jsonObject = new JSONObject(json);

			// 获取实况
			JSONObject realTimeObject = jsonObject.optJSONObject("realTime");
			String datetime = "";
			String lon = "";
			String lat = "";
			String p = ""; 
			String t = "";
			String rh = "";
			String wd2 = "";
			String wf2 = "";
			String wd10 = "";
			String wf10 = "";
			String wd3s = "";
			String wf3s = "";
			String stationid = "";
			String r = ""; 
			// The bean is first built with empty strings so its setters can then fill in each
			// observation field.
			Integration realTime = new Integration(datetime, lon, lat, p, t, rh,
					wd2, wf2, wd10, wf10, wd3s, wf3s, stationid, r);
			realTime.setDatetime(realTimeObject.optString("datetime"));
			realTime.setLon(realTimeObject.optString("lon"));
			realTime.setLat(realTimeObject.optString("lat"));
			realTime.setP(realTimeObject.optString("p"));
			realTime.setT(realTimeObject.optString("t"));
			realTime.setRh(realTimeObject.optString("rh"));
			realTime.setWd2(realTimeObject.optString("wd2"));
			realTime.setWf2(realTimeObject.optString("wf2"));
			realTime.setWd10(realTimeObject.optString("wd10"));
			realTime.setWf10(realTimeObject.optString("wf10"));
			realTime.setWd3s(realTimeObject.optString("wd3s"));
			realTime.setWf3s(realTimeObject.optString("wf3s"));
			realTime.setStationid(realTimeObject.optString("stationid"));
			realTime.setR(realTimeObject.optString("r"));
			
			
			JSONArray  jsonArray = jsonObject.optJSONArray("weatherArray");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject weatherBeanObject = jsonArray.optJSONObject(i);
				int id = weatherBeanObject.optInt("id");
				String nationCode = weatherBeanObject.optString("nationCode");
				String areaName = weatherBeanObject.optString("areaName");
				String title = weatherBeanObject.optString("title");
				String keyWords = weatherBeanObject.optString("keyWords");
				String forecastTime = weatherBeanObject.optString("forecastTime");
				// Here order is read as an int and nationCode as a string, the reverse of the
				// types getIsLandWeather uses.
				int order = weatherBeanObject.optInt("order");
				String weatherDesc = weatherBeanObject.optString("weatherDesc");
				String weatherRegime = weatherBeanObject.optString("weatherRegime");
				String maxTemperature = weatherBeanObject.optString("maxTemperature");
				String minTemperature = weatherBeanObject.optString("minTemperature");
				String windDirection = weatherBeanObject.optString("windDirection");
				String windSpeed = weatherBeanObject.optString("windSpeed");
				String windPower = weatherBeanObject.optString("windPower");
				String maxHumidity = weatherBeanObject.optString("maxHumidity");
				String minHumidity = weatherBeanObject.optString("minHumidity");
				String weatherPhenomenon = weatherBeanObject.optString("weatherPhenomenon");
				String maxAirTemperature = weatherBeanObject.optString("maxAirTemperature");
				String minAirTemperature = weatherBeanObject.optString("minAirTemperature");
				String humidity = weatherBeanObject.optString("humidity");
				String temperature = weatherBeanObject.optString("temperature");
			
			// Each forecast entry gets a new Integration that copies the observation fields
			// through realTime's getters.
			Integration integration = new Integration(realTime.getDatetime(),
					realTime.getLon(), realTime.getLat(), realTime.getP(),
					realTime.getT(), realTime.getRh(), realTime.getWd2(),
					realTime.getWf2(), realTime.getWd10(), realTime.getWf10(),
					realTime.getWd3s(), realTime.getWf3s(),realTime.getStationid(),
					realTime.getR(), id, order, nationCode, areaName, title,
					keyWords, forecastTime, weatherDesc, weatherRegime,
					maxTemperature, minTemperature, windDirection, windSpeed,
					windPower, maxHumidity, minHumidity, weatherPhenomenon,
					maxAirTemperature, minAirTemperature, humidity, temperature);
			// Adding is allowed only while the size is not 7, so the eighth and later forecasts
			// are dropped.
			if(list.size()!=7){
			list.add(integration);
			}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * Parses warnings and skips elements that are not objects. It also skips any warning whose
	 * areaCode is exactly "8", and keeps at most 3. The message is sent in each branch instead of
	 * a finally block, so it goes out once whether parsing succeeds or throws.
	 */
	public static  List<WarningBean> getWarning(Handler handler, String json) {
		Message msg=handler.obtainMessage();
		List<WarningBean> lists = null;
		// These locals are reassigned for every element, so each WarningBean gets the values of
		// its own element.
		String name="";
		String type="";
		String level="";
		String warnTime="";
		String areaCode="";
		if (lists == null) {
			lists = new ArrayList<WarningBean>();
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject items = jsonArray.optJSONObject(i);
				if (items != null) {
					name = items.optString("name");
					type = items.optString("type");
					level = items.optString("level");
					warnTime = items.optString("warnTime");
					areaCode = items.optString("areaCode");
					if(!areaCode.equals("8")){
					WarningBean warningBean = new WarningBean(name, type,
							level, warnTime, areaCode);
					// Only the first 3 accepted warnings are kept; the size is checked after the
					// areaCode filter, so skipped ones do not count.
					if(lists.size()<3){
					lists.add(warningBean);
					}
					}
				}
			}
			msg.what=1;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what=0;
			handler.sendMessage(msg);
		}
		return lists;
	}

	/**
	 * Parses a single observation object into a RealTime. It returns null when the text is not a
	 * JSON object, so callers must check for null even after receiving `what` 0.
	 */
	public static   RealTime getRealTimeJson(Handler handler, String resultStr) {
		RealTime realTime=null;
		Message msg = handler.obtainMessage();
		System.out.println(resultStr.toString());
		try {
			JSONObject mJsonObject = new JSONObject(resultStr);
			String datetime = mJsonObject.optString("datetime");
			String lon = mJsonObject.optString("lon");
			String lat = mJsonObject.optString("lat");
			String p = mJsonObject.optString("p");
			String t = mJsonObject.optString("t");
			String rh = mJsonObject.optString("rh");
			String wd2 = mJsonObject.optString("wd2");
			String wf2 = mJsonObject.optString("wf2");
			String wd10 = mJsonObject.optString("wd10");
			String wf10 = mJsonObject.optString("wf10");
			String wd3s = mJsonObject.optString("wd3s");
			String wf3s = mJsonObject.optString("wf3s");
			String stationid = mJsonObject.optString("stationid");
			String stationname = mJsonObject.optString("stationname");
			String r = mJsonObject.optString("r");
		    realTime=new RealTime(datetime, lon, lat, p, t, rh, wd2, wf2, wd10,
					wf10, wd3s, wf3s, stationid, stationname, r);
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
			handler.sendMessage(msg);
		}

		return realTime;
	}
	
	/**
	 * Parses a typhoon track: header fields plus a list of points. The returned bean is never
	 * null.
	 */
	public static   RedaiqxDetailBean RedaiqixuanDetialJson(Handler handler, String resultStr) {
		List<RedaiqxDetailItemBean>  listitem = new ArrayList<RedaiqxDetailItemBean>();
		Message msg = handler.obtainMessage();
		RedaiqxDetailBean bean=new RedaiqxDetailBean();
		JSONArray mJsonArray;
		System.out.println(resultStr.toString());
		try {
			JSONObject mJsonObject = new JSONObject(resultStr);
			// The item list is read as a string and parsed again. A missing key gives an empty
			// string, which throws here before any header field is set, so a failure returns a
			// bean with nothing filled in.
			mJsonArray = new JSONArray(mJsonObject.optString("typhoonItemList"));
			bean.setId(mJsonObject.optInt("id"));
			bean.setChineseName(mJsonObject.optString("chineseName"));
			bean.setEnglishName(mJsonObject.optString("englishName"));
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				
				RedaiqxDetailItemBean beanitem=new RedaiqxDetailItemBean();
				JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
				beanitem.setDate(mJsonObject2.optString("date"));
				// optDouble gives NaN for missing or non-numeric coordinates, wind and pressure
				// values.
				beanitem.setLongitude(mJsonObject2.optDouble("longitude"));
				beanitem.setLatitude(mJsonObject2.optDouble("latitude"));
				beanitem.setMaxv(mJsonObject2.optDouble("maxv"));
				beanitem.setMinp(mJsonObject2.optDouble("minp"));
				listitem.add(beanitem);
			}
			// The point list is attached only after every point has parsed, so on failure the bean
			// has no list set.
			bean.setTyphoonItemList(listitem);
			msg.what = 1;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 0;
		}finally {
			handler.sendMessage(msg);
		}
		return bean;

		
	}
	
	
	/**
	 * Parses the "exchangeInfo" array into FeedBackBean entries and posts the result through the
	 * handler. The list is returned even on failure, holding the entries parsed before it.
	 */
	public static   ArrayList<FeedBackBean> getfeedBackListBean(Handler handler, String resultStr) {
		ArrayList<FeedBackBean>  beans = new ArrayList<FeedBackBean>();
		Message msg = handler.obtainMessage();
		JSONArray mJsonArray;
		System.out.println(resultStr.toString());
		try {
			JSONObject mJsonObject = new JSONObject(resultStr);
			// A missing "exchangeInfo" key gives an empty string, and parsing that throws, which
			// is reported with `what` 1.
			mJsonArray = new JSONArray(mJsonObject.optString("exchangeInfo"));
			int len = mJsonArray.length();
			for (int i = 0; i < len; i++) {
				
				JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
				FeedBackBean bean=new FeedBackBean();
				bean.content=mJsonObject2.optString("content");
				bean.userid=mJsonObject2.optString("userid");
				bean.sysid=mJsonObject2.optString("sysid");
				bean.inserttime=mJsonObject2.optString("inserttime");
				// The JSON key is lower-case "sysuser", while the bean field is sysUser.
				bean.sysUser=mJsonObject2.optString("sysuser");
				beans.add(bean);
				
			}
			// this endpoint reports success as 0 and failure as 1
			msg.what = 0;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 1;
		}finally {
			handler.sendMessage(msg);
		}
		return beans;

		
	}
	
	

}
