package com.valvolia.weather.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared access to myCity.db (tables city and cityinfo, created by DBManagerHe). Values are read
 * back as strings keyed by column name.
 */
public class DBManager {
	private static DBManager instance;
	private Context context;
	private DBManagerHe helper;

	private DBManager(Context context) {
		this.context = context;
		helper = new DBManagerHe(context);
	}

	// One instance per application context.
	public static synchronized DBManager getIntence(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new DBManager(app);
		}
		return instance;
	}

	/**
	 * Runs an insert, update or delete with ? bind args; false when it throws.
	 */
	public boolean updateBySQL(String sql, Object[] bindArgs) {
		try {
			helper.getWritableDatabase().execSQL(sql, bindArgs);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 查询多行，每行一个 列名→值 的 Map
	public List<Map<String, String>> queryMultiMaps(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			list.add(rowToMap(cursor));
		}
		cursor.close();
		return list;
	}

	// 查询一行；无结果时返回空 Map
	public Map<String, String> queryBySQL(String sql, String[] selectionArgs) {
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
		if (cursor.moveToFirst()) {
			map = rowToMap(cursor);
		}
		cursor.close();
		return map;
	}

	private Map<String, String> rowToMap(Cursor cursor) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			map.put(cursor.getColumnName(i), cursor.getString(i));
		}
		return map;
	}
}
