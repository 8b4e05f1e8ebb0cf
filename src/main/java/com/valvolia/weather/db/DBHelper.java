/*
 * Creates the station table on first open, with an ID text key, longitude, latitude, territory
 * code, station name and area name. Dao opens its database through this helper, and
 * DaoInsertFromFile fills the table.
 */
package com.valvolia.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// The database file is named with the table-name constant, so the file on disk is
		// "STATION".
		super(context, DBData.TQSK_ZONE_TABLENAME, null,
				DBData.TQSK_ZONE_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// TERRITORY_ID is declared FLOAT, matching Dao, which reads it with getFloat.
		String createsql = "CREATE TABLE IF NOT EXISTS " + DBData.TQSK_ZONE_TABLENAME + " (" 
				+ DBData.TQSK_ZONE_ID + " VARCHAR(10) PRIMARY KEY , " 
				+ DBData.TQSK_ZONE_LONGITUDE + " FLOAT" + ", " 
				+ DBData.TQSK_ZONE_LATITUDE + " FLOAT" + ", " 
				+ DBData.TQSK_ZONE_TERRITORY_ID + " FLOAT" + ", " 
				+ DBData.TQSK_ZONE_STATIONNAME + " NVARCHAR(10)" + ", " 
				+ DBData.TQSK_ZONE_AREANAME + " NVARCHAR(10)" + " )";
		db.execSQL(createsql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + DBData.TQSK_ZONE_TABLENAME;
		db.execSQL(sql);
	}
}
