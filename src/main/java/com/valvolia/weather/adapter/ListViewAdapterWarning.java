/*
 * Shows a list of weather warnings, one row per WarningBean, and reuses recycled row views through
 * a ViewHolder kept in each view's tag. Each row's title, icon, notice and meaning text come from
 * ImageAreaWeatherUtils lookups keyed on the bean's type and level, with the area code added to
 * the title. The status label is not taken from the bean. It is read from the shared-preference
 * key "code" on every bind, so all rows show the same status.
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
import com.valvolia.weatherzh.bean.WarningBean;
import com.valvolia.weatherzh.utils.SharePreferenceUtils;
import com.valvolia.weatherzh_pro.R;

import java.util.List;

public class ListViewAdapterWarning extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, and getCount and getItem read it directly, so the
	 * rows always reflect whatever that list holds when the view asks.
	 */
	private List<WarningBean> list = null;
	private Context context;
	private String Warningtitle;
	private View Warningview;
	/**
	 * Built once from the same context, then read on every getView call for the status text.
	 */
	private SharePreferenceUtils spf;
	public ListViewAdapterWarning(List<WarningBean> list,Context context,String title )
	{
		this.list = list;
		this.context = context;
		this.Warningtitle = title;
		spf = new SharePreferenceUtils(context);
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is only the position, so ids move when items are added or removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflating the row and looking up its children happen only for a new row; a recycled row
		// gets its cached holder back from the tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(
					R.layout.activity_warning_listview_item, null);
			holder = new ViewHolder();
			holder.tv_static = (TextView) convertView.findViewById(R.id.tv_static);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_name = (ImageView) convertView.findViewById(R.id.iv_name);
			holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.tv_mean = (TextView) convertView.findViewById(R.id.tv_mean);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
			holder.tv_warntime = (TextView) convertView.findViewById(R.id.tv_warntime);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The preference value "0" gives the first status label and "1" gives the second. Any
		// other value leaves tv_static untouched, so a recycled row keeps the status text it
		// showed before.
		if(spf.getSharePreference("code").equals("0")){
			holder.tv_static.setText("状态 ："+"生效中");
		}else if(spf.getSharePreference("code").equals("1")){
			holder.tv_static.setText("状态 ："+"已撤销");
		}
		// The title joins two lookups: the area name from the area code, then the warning name
		// from type and level.
		holder.tv_name.setText(ImageAreaWeatherUtils.setAreaWarning(list.get(position).getAreaCode().toString())+ImageAreaWeatherUtils.setWarning(list.get(position).getType(), list.get(position).getLevel()));
		// These fields show the raw type and level, while the lookups below trim them first.
		holder.tv_type.setText(list.get(position).getType());
		holder.tv_level.setText(list.get(position).getLevel());
		holder.tv_warntime.setText(list.get(position).getWarnTime());
		// The icon is chosen from the trimmed type and level strings and written straight into the
		// row's ImageView.
		ImageAreaWeatherUtils.setWarningBitmap(context, list.get(position).getType().toString().trim(), list.get(position).getLevel().toString().trim(), holder.iv_name);
		holder.iv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		holder.tv_notice.setText(ImageAreaWeatherUtils.setWarningNotice(list.get(position).getType().toString().trim(), list.get(position).getLevel().toString().trim()));
		holder.tv_mean.setText(ImageAreaWeatherUtils.setWarningMean(list.get(position).getType().toString().trim(), list.get(position).getLevel().toString().trim()));
		return convertView;
	}
	/**
	 * Caches the row's child views so a recycled row needs no findViewById calls.
	 */
	public final class ViewHolder
	{
		public TextView tv_static,tv_name,tv_mean,tv_notice,tv_type,tv_level,tv_warntime;
		public ImageView iv_name;
	}
}
