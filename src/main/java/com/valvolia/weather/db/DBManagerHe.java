/*
 * Opens its own database file and creates two tables on first open: city and cityinfo. Both have
 * an auto-increment pid and a stationCode column, so a row in one can be matched with a row in the
 * other.
 */
package com.valvolia.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManagerHe extends SQLiteOpenHelper {
	private final static  String DB_NAME = "myCity.db";
	private static final int VERSION = 1;
	 /**
     * 维护两张数据库表
     * @param context 上下文,比如一个Activity
     */
    public DBManagerHe (Context context) {
        super(context , DB_NAME , null , VERSION);
     }
	@Override
	public void onCreate(SQLiteDatabase db) {
		// city maps a station code to a city name.
		String sql = "create table city(pid integer primary key autoincrement"
				+ ",stationCode varchar(64) "
	            + ",city varchar(64))";
		db.execSQL(sql);
		// cityinfo keeps, per station code, a city name and a cityjson column of at most 64
		// characters.
		String sql1 = "create table cityinfo(pid integer primary key autoincrement"
						+",stationCode varchar(64) "
			            + ",cityname varchar(64)"
						+",cityjson varchar(64))";
		db.execSQL(sql1);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
