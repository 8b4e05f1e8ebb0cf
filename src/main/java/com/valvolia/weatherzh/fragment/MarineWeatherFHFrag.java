/*
 * Fetches the marine forecast as soon as the view is created, with a progress dialog showing. On a
 * successful fetch the body text goes to JSONUtil.getMarineWeatherFT. That call's handler sorts
 * the list with ShouYeweatherSort and shows it in a MarineWeatherFTAdapter, or shows a toast on
 * failure. The dialog is dismissed on every path.
 */
package com.valvolia.weatherzh.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvolia.weather.adapter.MarineWeatherFTAdapter;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.bean.MarineWeatherFT;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.ShouYeweatherSort;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 海洋天气: the latest marine forecast, one row per station, ordered by forecast period.
 */
@SuppressLint("HandlerLeak")
public class MarineWeatherFHFrag extends BaseFragment {
	private ListView lv;
	private ProgressDialog pd;
	/**
	 * Starts empty and is replaced by the list that the parser returns.
	 */
	private List<MarineWeatherFT> list = new ArrayList<MarineWeatherFT>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.frag_marineweather_fh, container, false);
		initView(mView);
		getMarineWeather();
		return mView;
	}

	@Override
	protected void initView(View mView) {
		lv = (ListView) getView(mView, R.id.lv);
	}

	private void getMarineWeather() {
		// pd is assigned before the request starts, so both handlers can dismiss it.
		pd = Util.customProgressDialog(getActivity(), "正在获取海洋天气...");
		getBaseAct().getHttpServiceImpl().getMarineWeatherFT(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// what 0 is the success case, and it carries the response body in obj.
				case 0:
					// The inner handler reads the field list, not a value passed in the message,
					// so it relies on this assignment having happened before it runs.
					list = JSONUtil.getMarineWeatherFT(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							pd.dismiss();
							// what 1 from the parser means it succeeded; any other value shows the
							// parse failure toast.
							if (msg.what == 1) {
								// Sorts the list in place before it reaches the adapter, which
								// puts the rows in forecast order.
								ShouYeweatherSort.getlistFT(list);
								lv.setAdapter(new MarineWeatherFTAdapter(getActivity(), list));
							} else {
								getBaseAct().toastInfo("解析失败", 0);
							}
						}
					}, msg.obj.toString());
					break;
				// Any result other than 0 counts as a failed fetch.
				default:
					pd.dismiss();
					getBaseAct().toastInfo("获取失败", 0);
					break;
				}
			}
		}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/marineWeatherFT");
	}
}
