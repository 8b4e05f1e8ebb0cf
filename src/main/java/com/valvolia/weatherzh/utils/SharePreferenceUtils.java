/*
 * Saves and reads one string per private preferences file, always under the key "str", using a
 * Context held statically by the class.
 */
package com.valvolia.weatherzh.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

	/**
	 * Shared by all instances and overwritten by every constructor call, so each instance uses the
	 * most recently passed Context.
	 */
	private static Context context; 
	private static SharePreferenceUtils sharePreferenceUtils=null;
	public SharePreferenceUtils(Context context){
		SharePreferenceUtils.context = context;
	}
	
	public final static SharePreferenceUtils getSharePreferenceUtils(Context context){
		sharePreferenceUtils = new SharePreferenceUtils(context);
		return sharePreferenceUtils;
	}

    /*
     * 以字符串的形式保存
     * */
	public boolean saveSharePreference(String save_file_name,String value) {
		SharedPreferences preferences = context.getSharedPreferences(save_file_name,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("str", value);
		// commit writes synchronously and reports success as its return value.
		return editor.commit();
	}
	public String getSharePreference(String save_file_name){
		SharedPreferences pref = context.getSharedPreferences(save_file_name, Context.MODE_PRIVATE);
		// Returns the literal "str" when nothing was saved.
		return pref.getString("str", "str").toString();
	}

}
