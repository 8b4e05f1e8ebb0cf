/*
 * Lists feedback entries, each row showing either a message in one container or a reply in
 * another, chosen by the entry's sysid. The adapter keeps the caller's ArrayList and hands the
 * same object back through getItems. Whatever that list holds at the next refresh is what getView
 * binds. Rows are recycled through a ViewHolder tag.
 */
package com.valvolia.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolia.weatherzh.bean.FeedBackBean;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;

public class FeedBackListAdapter extends BaseAdapter{

	private ArrayList<FeedBackBean> beans=null;
	private Context mContext;
	public FeedBackListAdapter(Context c,ArrayList<FeedBackBean> bs){
		this.mContext=c;
		this.beans=bs;
	}
	
	public ArrayList<FeedBackBean> getItems(){
		return beans;
	}
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The inflater is fetched on every call but is only used when there is no view to recycle.
		LayoutInflater mInflater = LayoutInflater.from(mContext);  
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.feedback_list_item, null);
			viewHolder=new ViewHolder();
			viewHolder.contentText=(TextView)convertView.findViewById(R.id.content_text);
			viewHolder.contentText2=(TextView)convertView.findViewById(R.id.content_textback);
			// timeText is bound to time_text2 and timeText2 to time_text; the two branches below
			// pair them with contentText and contentText2 this way.
			viewHolder.timeText=(TextView)convertView.findViewById(R.id.time_text2);
			viewHolder.timeText2=(TextView)convertView.findViewById(R.id.time_text);
			viewHolder.rela_lvitem=(RelativeLayout)convertView.findViewById(R.id.rela_lvitem);
			viewHolder.rela_lvitem2=(RelativeLayout)convertView.findViewById(R.id.rela_lvitemback);
			viewHolder.linear_lvitem=(LinearLayout)convertView.findViewById(R.id.linear_lvitem);
			viewHolder.rela_lvitem=(RelativeLayout)convertView.findViewById(R.id.rela_lvitem);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}	
		// entries with a sysid are replies and use the "back" layout
		if(!beans.get(position).sysid.equals("")){
			// Each branch sets both containers and both time views, so a recycled row that last
			// showed the other kind of entry is fully switched over.
			viewHolder.rela_lvitem2.setVisibility(View.VISIBLE);
			viewHolder.rela_lvitem.setVisibility(View.GONE);
			viewHolder.contentText2.setText(beans.get(position).content);
			viewHolder.timeText2.setText(beans.get(position).inserttime);
			viewHolder.timeText2.setVisibility(View.VISIBLE);
			viewHolder.timeText.setVisibility(View.GONE);
		}
		else{
			viewHolder.rela_lvitem2.setVisibility(View.GONE);
			viewHolder.rela_lvitem.setVisibility(View.VISIBLE);
			viewHolder.contentText.setText(beans.get(position).content);
			viewHolder.timeText.setText(beans.get(position).inserttime);
			viewHolder.timeText.setVisibility(View.VISIBLE);
			viewHolder.timeText2.setVisibility(View.GONE);
		}
		
		return convertView;
	}
    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    private class ViewHolder{
    	TextView contentText;
    	TextView contentText2;
    	TextView timeText;
    	TextView timeText2;
    	RelativeLayout rela_lvitem2;
    	RelativeLayout rela_lvitem;
    	LinearLayout linear_lvitem;
		
    }
}
