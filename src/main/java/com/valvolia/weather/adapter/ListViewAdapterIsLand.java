/*
 * Lists island weather entries, one row per IsLandWeatherBean. Each row shows a date label, area
 * name, description, temperature range, wind text, wind direction and one or two weather icons.
 * The date label depends on the hour captured when the adapter is built: from 15:00 on, the bean's
 * order goes to TimeUtil.getDate unchanged, and before that it is lowered by one. Rows are
 * recycled through a ViewHolder tag.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolia.weather.image.utils.ImageAreaWeatherUtils;
import com.valvolia.weatherzh.bean.IsLandWeatherBean;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListViewAdapterIsLand extends BaseAdapter {  
	
    private LayoutInflater mInflater;
    private String name;
    private Context context;
  
	/**
	 * Read once when the adapter is created, so the hour used for the date label stays fixed until
	 * a new adapter is built. An adapter built at 14:59 keeps hour 14 for as long as it lives.
	 */
	int hour = Calendar.getInstance().getTime().getHours();
	
    private List<IsLandWeatherBean> list=null;  
      
    public ListViewAdapterIsLand(List<IsLandWeatherBean> isLandWeatherBeans,Context context){  
        this.list=isLandWeatherBeans; 
        this.context=context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
    }  
    public ListViewAdapterIsLand(List<IsLandWeatherBean> isLandWeatherBeans,Context context,String name){  
        this.list=isLandWeatherBeans; 
        this.context=context; 
        this.name=name;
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
        IsLandWeatherBean bean = list.get(position);
        if(convertView==null){  
            convertView=mInflater.inflate(R.layout.act_island_listview_item, null);
            holder=new ViewHolder();  
            
            holder.textviewweed1=  (TextView)convertView.findViewById(R.id.textviewweed1);			
			holder.tv_position=  (TextView)convertView.findViewById(R.id.tv_position);
			holder.tv_weather	=  (TextView)convertView.findViewById(R.id.tv_weather);
			holder.tv_temp		=  (TextView)convertView.findViewById(R.id.tv_temp);											
			holder.tv_temp1	=  (TextView)convertView.findViewById(R.id.tv_temp1);
			holder.tv_temp2	=  (TextView)convertView.findViewById(R.id.tv_temp2);
			holder.guodufuhao=(TextView)convertView.findViewById(R.id.guodufuhao);									
			holder.iv_weather	=  (ImageView)convertView.findViewById(R.id.iv_weather);
			holder.iv_weather2 = (ImageView) convertView
					.findViewById(R.id.iv_weather2);
            convertView.setTag(holder);  
        }else{  
            holder=(ViewHolder)convertView.getTag();  
        }  
    
        // getOrder must hold an integer string, or parseInt throws NumberFormatException.
        int order = Integer.parseInt(bean.getOrder());
        // gettime only logs. Its local hour shadows the field, so the field is not updated.
        gettime();  
        // hour > 14 means 15:00 or later. An order of 2 then yields getDate(2), while at 14:00 or
        // earlier it yields getDate(1).
        if(hour>14){
  	        holder.textviewweed1.setText(TimeUtil.getDate(order,new SimpleDateFormat( "yyyy-MM-dd" )));   	        
        }else {
        	holder.textviewweed1.setText(TimeUtil.getDate(order-1,new SimpleDateFormat( "yyyy-MM-dd" )));
		}
    
        
        
        holder.tv_position.setText(bean.getAreaName());
        holder.tv_weather.setText(bean.getWeatherDesc());
        holder.tv_temp.setText(bean.getMinTemperature()+"~"+bean.getMaxTemperature()+"°C");
        // Gust text is appended only for a non-null, non-empty gust value; wind speed 3 with gust
        // 5 gives 风力3阵风5, and no gust gives 风力3.
        if(bean.getGustWind() !=null && !bean.getGustWind().equals("")){
      	  holder.tv_temp1.setText("风力"+bean.getWindSpeed()+ "阵风"+bean.getGustWind());
        }else{
      	  holder.tv_temp1.setText("风力"+bean.getWindSpeed());
        }        
        holder.tv_temp2.setText(bean.getWindDirection());
        
        
        // Same split as in the city grid: two icons with guodufuhao between them, or one icon.
        // Here the unused views are made INVISIBLE, so they keep their space.
        ImageAreaWeatherUtils imageAreaWeatherUtils=new ImageAreaWeatherUtils();
		if (imageAreaWeatherUtils.isExist(bean.getWeatherRegime().toString().trim())) {
			
			String strforword=imageAreaWeatherUtils.jieForwordstr(list.get(position).getWeatherRegime().toString().trim());
			String strback=imageAreaWeatherUtils.jieBackstr(list.get(position).getWeatherRegime().toString().trim());
			holder.guodufuhao.setVisibility(View.VISIBLE);
			holder.iv_weather2.setVisibility(View.VISIBLE);
			ImageAreaWeatherUtils.setBitMap(context, strforword, holder.iv_weather);
			ImageAreaWeatherUtils.setBitMap(context, strback, holder.iv_weather2);
			
		} else {
			ImageAreaWeatherUtils.setBitMap(context, bean.getWeatherRegime().toString().trim(),holder.iv_weather);
			holder.guodufuhao.setVisibility(View.INVISIBLE);
			holder.iv_weather2.setVisibility(View.INVISIBLE);
		}
	
        return convertView;  
    }  
    
    /**
     * Prints one message when the hour is over 14 and another when it is 0; hours 1 to 14 print
     * nothing.
     */
    private void gettime() {
            int hour = Calendar.getInstance().getTime().getHours();
      	   if(hour>14){
    		 
    		 System.out.println("已经超过12点了");
    		
    	 }else {
    		 if(hour<=0){	
    			 System.out.println("还没有超过12点");
    		 }
    		 
    	 }
  	}
    
    /**
     * Groups the row's views so that recycled rows skip findViewById.
     */
    public final class ViewHolder{  
        
    	public ImageView iv_weather,iv_weather2;
        public TextView textviewweed1,tv_weather,tv_temp,tv_temp1,tv_temp2,tv_position,guodufuhao;
        
    }  
}
