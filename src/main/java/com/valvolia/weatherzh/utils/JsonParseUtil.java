/*
 * Parses JSON response text: getRealTime builds a RealTime from fifteen string fields of the
 * nested "data" object, and getRealCode reads the top-level integer "code".
 */
package com.valvolia.weatherzh.utils;

import com.valvolia.weatherzh.bean.RealTime;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

	public static RealTime getRealTime(String getData) {
		RealTime realTime = null;
		try {
			// A malformed string or any missing key throws JSONException, which is printed and
			// leaves realTime null, so callers must check for null.
			JSONObject jasonObject = new JSONObject(getData);
			JSONObject data = jasonObject.getJSONObject("data");
			String datetime = data.getString("datetime");
			String lon = data.getString("lon");
			String lat = data.getString("lat");
			String p = data.getString("p");
			String t = data.getString("t");
			String rh = data.getString("rh");
			String wd2 = data.getString("wd2");
			String wf2 = data.getString("wf2");
			String wd10 = data.getString("wd10");
			String wf10 = data.getString("wf10");
			String wd3s = data.getString("wd3s");
			String wf3s = data.getString("wf3s");
			String stationid = data.getString("stationid");
			String stationname = data.getString("stationname");
			String r = data.getString("r");
			// The value is discarded, yet a missing top-level "code" still aborts the parse with a
			// null result.
			jasonObject.getString("code");
			realTime = new RealTime(datetime, lon, lat, p, t, rh, wd2, wf2,
					wd10, wf10, wd3s, wf3s, stationid, stationname, r);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return realTime;
	}

	public static int getRealCode(String getData) {
		// Failure also returns 0, which cannot be told apart from a real code of 0.
		int code = 0;
		try {
			code = new JSONObject(getData).getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
}
