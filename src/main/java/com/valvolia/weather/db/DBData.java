/*
 * Table name, column names and schema version for the weather station table, used in DBHelper's
 * CREATE TABLE statement; Dao's queries spell the same names as literals, so renaming a constant
 * here alone breaks them.
 */
package com.valvolia.weather.db;

public class DBData {
	public static final String TQSK_ZONE_DB_NAME = "tqskzone.db";
	public static final String TQSK_ZONE_TABLENAME = "STATION";
	public static final int TQSK_ZONE_DB_VERSION = 1;
	public static final String TQSK_ZONE_ID = "ID";
	// 经度
	public static final String TQSK_ZONE_LONGITUDE = "LONGITUDE";
	// 纬度
	public static final String TQSK_ZONE_LATITUDE = "LATITUDE";
	// 市县代码
	public static final String TQSK_ZONE_TERRITORY_ID = "TERRITORY_ID";
	// 站点名称
	public static final String TQSK_ZONE_STATIONNAME = "STATIONNAME";
	// 地区名称
	public static final String TQSK_ZONE_AREANAME = "AREANAME";

}
