/*
 * Shows the feedback entries submitted from this device in a list. onCreate builds the views,
 * opens a progress dialog and calls getFeedbackList with an empty content string and the phone
 * IMEI from PhoneUtil. The request runs on a worker thread and reports to handler. On success the
 * JSON is parsed into beans, and jsonHandler, which JSONUtil is given, builds a new adapter over
 * that list and hides the refresh button. On failure the refresh button appears and repeats the
 * same request.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.FeedBackListAdapter;
import com.valvolia.weatherzh.bean.FeedBackBean;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.PhoneUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;

//天气投诉列表
public class FeedbackRecordActivity extends BaseActivity {
	private ListView mListView = null;
	private FeedBackListAdapter mAdapter = null;
	private ImageView iv_left_back = null;
	private Button title_bar_style1_backBtn = null;// 标题栏
	private Button refreshBtn_feedback = null;
	/**
	 * Starts empty so the adapter set in initView has a list before any data arrives; it is
	 * replaced wholesale when parsing succeeds.
	 */
	private ArrayList<FeedBackBean> beans = new ArrayList<FeedBackBean>();
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feedback);
		initView();
		pd = Util.customProgressDialog(getContext(),"请求数据请稍后...");
		// 按手机唯一识别码获取反馈列表
		getFeedbackList("", PhoneUtil.getImei());
	}

	/**
	 * Created on the UI thread, so messages sent from the worker thread in getFeedbackList are
	 * handled there; what 0 carries the response in msg.obj, and what 1 means the request failed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 对话框取消
			pd.dismiss();
			switch (msg.what) {
			case 0:
				// Only stores the parsed list; the adapter is rebuilt from this field in
				// jsonHandler, not here.
				beans = JSONUtil.getfeedBackListBean(jsonHandler, msg.obj.toString());
				break;
			case 1:
				toastInfo("加载失败", 0);
				refreshBtn_feedback.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	public void getFeedbackList(final String content, final String user) {
		final String path = Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/tickling";
		// The HTTP call runs off the UI thread; only the handler touches views.
		new Thread() {
			@Override
			public void run() {
				super.run();
				getHttpServiceImpl().feedBack(handler, path, content, user);
			}
		}.start();
	}

	// 解析json
	Handler jsonHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 对话框取消
			pd.dismiss();
			switch (msg.what) {
			case 0:
				refreshBtn_feedback.setVisibility(View.GONE);
				mAdapter = new FeedBackListAdapter(getApplicationContext(), beans);
				mListView.setAdapter(mAdapter);
				mListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				toastInfo("加载失败", 0);
				refreshBtn_feedback.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	protected void initView() {
		title_bar_style1_backBtn = (Button) findViewById(R.id.title_bar_style1_backBtn);
		title_bar_style1_backBtn.setVisibility(View.VISIBLE);
		title_bar_style1_backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		refreshBtn_feedback = (Button) getView(R.id.refreshBtn_feedback);
		refreshBtn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新加载数据
				getFeedbackList("", PhoneUtil.getImei());
			}
		});
		// An adapter over the still empty list is set here so the ListView has one before the
		// first response arrives.
		mAdapter = new FeedBackListAdapter(getApplicationContext(), beans);
		mListView = (ListView) findViewById(R.id.listview_feedback);
		mListView.setAdapter(mAdapter);
	}

}
