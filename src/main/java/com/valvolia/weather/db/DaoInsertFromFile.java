/*
 * Seeds the station table from the raw data resource, one SQL statement per line, when the table
 * holds few rows. Each line goes through Dao.add, so lines that fail are skipped silently.
 */
package com.valvolia.weather.db;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.valvolia.weatherzh_pro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DaoInsertFromFile {
	Dao dao=null;
	public void readFile(Context context) throws IOException{
		dao=new Dao(context);
		int count = dao.queryAll().size();
		// Up to 90 existing rows count as unseeded; with 91 or more rows only the count is logged.
		if(count<=90){
			Resources res =context.getResources();
			dao=new Dao(context);
			InputStream fis = res.openRawResource(R.raw.data);
           InputStreamReader isr=new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);

			String line="";
			while((line=br.readLine())!=null){
				dao.add(line);
			}
			br.close();
			isr.close();
			fis.close();
			}else{
				Log.e("数据存在", " 数据数量为"+count);
			}
		dao.closeDb();
	}

}
