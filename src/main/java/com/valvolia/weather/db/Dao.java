/*
 * Reads and writes the station table through one writable connection, which is opened in the
 * constructor. add runs raw SQL statements for seeding. The lookups map rows into QuyuBean objects
 * or area names. Callers close the connection with closeDb once they finish, as DaoInsertFromFile
 * and PositionHelperUtils do.
 */
package com.valvolia.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvolia.weatherzh.bean.QuyuBean;

import java.util.ArrayList;
import java.util.List;

public class Dao {
	private DBHelper helper;
	private SQLiteDatabase  db;
	
	/**
	 * Each instance opens its own helper and writable connection; db is always null at this point,
	 * so the connection is always opened.
	 */
	public Dao(Context context){
		helper = new DBHelper(context);
		if(db == null){ 
		    db = helper.getWritableDatabase();	
		}
	}
	
	public void closeDb(){
		if(db.isOpen()){
			db.close();
		}
	}
	/**
	 * Failures are swallowed so that a batch of seed statements keeps going past a bad line; the
	 * caller cannot tell whether a statement ran.
	 */
	public void add(String sql){
		try {
		db.execSQL(sql);
		} catch (Exception e) {
			// failing statements are skipped
		}
	}
	
	/**
	 * Returns the AREANAME of the last row with this ID, "" if no row matches, and "无" if the
	 * query throws.
	 */
	public String findNearLocationbyId(String id){
		String AREANAME="";
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM STATION where ID=?", new String[]{String.valueOf(id)});
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					AREANAME = cursor.getString(cursor.getColumnIndex("AREANAME"));
				}
			}
			if(cursor != null)
				cursor.close();
		} catch (Exception e) {
			AREANAME="无";
		}
		return AREANAME;
	}
	/**
	 * 返回全部信息
	 */
	public List<QuyuBean> queryAll(){
		// Loads every row in table order; an empty table yields an empty list, never null.
		Cursor cursor = db.rawQuery("SELECT * FROM STATION", null);
		List<QuyuBean> listInfo = new ArrayList<QuyuBean>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				QuyuBean quyuBean=new QuyuBean();
				String ID = cursor.getString(cursor.getColumnIndex("ID"));
				float LONGITUDE = cursor.getFloat(cursor.getColumnIndex("LONGITUDE"));
				float LATITUDE = cursor.getFloat(cursor.getColumnIndex("LATITUDE"));
				float TERRITORY_ID = cursor.getFloat(cursor.getColumnIndex("TERRITORY_ID"));
				String STATIONNAME = cursor.getString(cursor.getColumnIndex("STATIONNAME"));
				String AREANAME = cursor.getString(cursor.getColumnIndex("AREANAME"));
				quyuBean.setID(ID);
				quyuBean.setLONGITUDE(LONGITUDE);
				quyuBean.setLATITUDE(LATITUDE);
				quyuBean.setTERRITORY_ID(TERRITORY_ID);
				quyuBean.setSTATIONNAME(STATIONNAME);
				quyuBean.setAREANAME(AREANAME);
				listInfo.add(quyuBean);
			}
			if(cursor != null)
               cursor.close();
			
			return listInfo;
		}else{
			if(cursor != null)
               cursor.close();
			return listInfo;
		}
	}
	
	/**
	 * Each matching row overwrites the previous bean, so the last match wins; returns null when no
	 * row has this area name.
	 */
	public QuyuBean getQuyuBean(String areaName){
		Cursor cursor = db.rawQuery("SELECT * FROM STATION where AREANAME=?", new String[]{String.valueOf(areaName)});
		QuyuBean quyuBean=null;
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				   quyuBean=new QuyuBean();
				String ID = cursor.getString(cursor.getColumnIndex("ID"));
				float LONGITUDE = cursor.getFloat(cursor.getColumnIndex("LONGITUDE"));
				float LATITUDE = cursor.getFloat(cursor.getColumnIndex("LATITUDE"));
				float TERRITORY_ID = cursor.getFloat(cursor.getColumnIndex("TERRITORY_ID"));
				String STATIONNAME = cursor.getString(cursor.getColumnIndex("STATIONNAME"));
				String AREANAME = cursor.getString(cursor.getColumnIndex("AREANAME"));
				quyuBean.setID(ID);
				quyuBean.setLONGITUDE(LONGITUDE);
				quyuBean.setLATITUDE(LATITUDE);
				quyuBean.setTERRITORY_ID(TERRITORY_ID);
				quyuBean.setSTATIONNAME(STATIONNAME);
				quyuBean.setAREANAME(AREANAME);
			}
		}
		if(cursor != null)
	         cursor.close();
		return quyuBean;
	}
}
