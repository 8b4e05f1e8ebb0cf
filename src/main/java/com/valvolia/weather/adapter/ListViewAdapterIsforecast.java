/*
 * Lists island forecast entries in day groups. Each row shows description, temperature range, wind
 * text and humidity range. A date header appears on the first row and on each row whose order
 * rises above the previous row's. Whether header dates move forward by one depends on the first
 * entry's forecast time compared with 14.3, which acts as 14:30.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListViewAdapterIsforecast extends BaseAdapter {  
	
    private LayoutInflater mInflater;
  
    private Context context;
    /**
     * Cut-off compared with the hh.mm value parsed in getView. Because minutes become two
     * decimals, 14:29 gives 14.29, which is below it, and 14:30 gives 14.3, which is not.
     */
    private static final Double time = 14.3;
	int flg = Calendar.getInstance().getTime().getHours();
	
    private List<IsLandWeatherBean> list=null;  
      
  
    public ListViewAdapterIsforecast(List<IsLandWeatherBean> isLandWeatherBeans,Context context){  
        this.list=isLandWeatherBeans; 
        this.context=context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    } 
   
    @Override  
    public int getCount() {  
          
        return list.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
          
        return list.get(position);  
    }  
  
    @Override  
    public long getItemId(int position) {  
         
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent){  
        ViewHolder holder=null;
        
        if(convertView==null){  
             
            convertView=mInflater.inflate(R.layout.act_island_listview_item2, null);
            holder=new ViewHolder();  
            
            holder.textviewweed1=  (TextView)convertView.findViewById(R.id.textviewweed1);			
			holder.tv_weather	=  (TextView)convertView.findViewById(R.id.tv_weather);
			holder.tv_temp		=  (TextView)convertView.findViewById(R.id.tv_temp);											
			holder.tv_temp1	=  (TextView)convertView.findViewById(R.id.tv_temp1);
			holder.tv_temp2	=  (TextView)convertView.findViewById(R.id.tv_temp2);
            convertView.setTag(holder);  
        }else{  
            holder=(ViewHolder)convertView.getTag();  
        }  
       
        
        
        
        int order = Integer.parseInt(list.get(position).getOrder());  
        // forecast time of the first entry as hh.mm, e.g. "14:30" -> 14.30
        Double hour = Double.parseDouble(list.get(0).getForecastTime().substring(11, 16).replace(":", "."));
       
        
        	// The first row's header is always visible. At 14.3 or later it passes 1, otherwise 0,
        	// and an order of 2 overrides that with 2 or 1 respectively.
        	if(position==0){  
            	
            	holder.textviewweed1.setVisibility(View.VISIBLE); 
            	
            	
            	if(hour>=time){
           		 holder.textviewweed1.setText(TimeUtil.getDate(position+1,new SimpleDateFormat( "yy-MM-dd" )));
           		
           		}else {
           			 holder.textviewweed1.setText(TimeUtil.getDate(position,new SimpleDateFormat( "yy-MM-dd" )));
           			
           		}
           		  if(order == 2){
   	  					if(hour>=time){
   	  						 holder.textviewweed1.setText(TimeUtil.getDate(position+2,new SimpleDateFormat( "yy-MM-dd" )));
   	  					}else {
   	  						 holder.textviewweed1.setText(TimeUtil.getDate(position+1,new SimpleDateFormat( "yy-MM-dd" )));
   	  					}
   	  				} 
        	} else {
				holder.textviewweed1.setVisibility(View.GONE);
				// Rows with order 1 or less keep the header GONE; others compare with the previous
				// row's order. Orders 1,1,2,2 show headers on the first and third rows only.
				if(order-1>0){
	  				int previousOrder = Integer.parseInt(list.get(position-1).getOrder());
		  				if(order-previousOrder>0){
		  					holder.textviewweed1.setVisibility(View.VISIBLE);
		  					if(hour>=time){
		  						 // Unlike the first row, the date argument here is the row
		  						 // position, not the order; the third row at 14:30 or later passes
		  						 // 3.
		  						 holder.textviewweed1.setText(TimeUtil.getDate(position+1,new SimpleDateFormat( "yy-MM-dd" )));
		  					}else {
		  						 holder.textviewweed1.setText(TimeUtil.getDate(position,new SimpleDateFormat( "yy-MM-dd" )));
		  					}
		  				}else{	  					
		  					holder.textviewweed1.setVisibility(View.GONE);
		  				}
		     }
				
 			
	  	}
        
    
    	 holder.tv_weather.setText(list.get(position).getWeatherDesc());
         holder.tv_temp.setText(list.get(position).getMinTemperature()+"~"+list.get(position).getMaxTemperature()+"°C");
         // Wind direction leads the wind text, and the gust part follows only for a non-null,
         // non-empty gust.
         if(list.get(position).getGustWind() !=null && !list.get(position).getGustWind().equals("")){
       	  holder.tv_temp1.setText(list.get(position).getWindDirection()+"风力"+list.get(position).getWindSpeed()+ "阵风"+list.get(position).getGustWind());
         }else{
       	  holder.tv_temp1.setText(list.get(position).getWindDirection()+"风力"+list.get(position).getWindSpeed());
         }
         holder.tv_temp2.setText(list.get(position).getMinHumidity()+"~"+list.get(position).getMaxHumidity()+"%" );
       
        return convertView;  
    }  
    
    /**
     * Groups the row's views so that recycled rows skip findViewById.
     */
    public final class ViewHolder{  
        
        public TextView textviewweed1,tv_weather,tv_temp,tv_temp1,tv_temp2;
        
    }  
}
