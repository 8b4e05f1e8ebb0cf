package com.valvolia.weatherzh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file. Values are stored as int or String and read back as they were
 * stored.
 */
public class SharedPreferencesUtil {
	private SharedPreferences sp;

	public SharedPreferencesUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void saveSPValue(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	// 未保存过时返回默认值
	public Object getSPValue(String key, Object defaultValue) {
		Object value = sp.getAll().get(key);
		return value == null ? defaultValue : value;
	}
}
