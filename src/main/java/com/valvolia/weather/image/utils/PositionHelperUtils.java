/*
 * Finds the station nearest to a coordinate by loading every row through Dao.queryAll, comparing
 * distances, and returning the winner's ID. The connection is closed before returning.
 */
package com.valvolia.weather.image.utils;

import android.content.Context;

import com.valvolia.weather.db.Dao;
import com.valvolia.weatherzh.bean.QuyuBean;

import java.util.List;

public class PositionHelperUtils {
	static Dao dao;
	public static String getNearPosition(double LONGITUDE,double LATITUDE,Context context){
		dao=new Dao(context);
		// r = -1 marks that no distance is stored yet; if the table is empty, ID stays null.
		double r=-1;
		String ID=null;
		List<QuyuBean> listPosition = dao.queryAll();
		int size = listPosition.size();
		for(int i=0;i<size;i++){
			double longitude = listPosition.get(i).getLONGITUDE();
			double latitude = listPosition.get(i).getLATITUDE();
			// Plain Euclidean distance in degrees, not great-circle distance: from (0,0), a
			// station at (3,4) scores 5. On a tie, the earlier row is kept because only a strictly
			// smaller R replaces it.
			double R=Math.sqrt((longitude-LONGITUDE)*(longitude-LONGITUDE)
					+(latitude-LATITUDE)*(latitude-LATITUDE));
	        if(r==-1){
	        	r=R;
	        	ID = listPosition.get(i).getID();
	        }else if(r>R){
	        	r=R;
	        	ID = listPosition.get(i).getID();
	        }
		}
		dao.closeDb();
		return ID;
	}

}
