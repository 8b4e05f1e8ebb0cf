/*
 * Lists weather warnings fetched from the warning service. onCreate lays out the screen and
 * applies an optional background image from external storage. It then calls getWarningData, which
 * shows a progress dialog and passes an anonymous Handler to the HTTP service. On success, the
 * response text goes to JSONUtil.getWarning along with a second Handler, which either shows a
 * no-data toast or binds the parsed list to the ListView. On failure or timeout the refresh button
 * appears; pressing it repeats the request and hides itself.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.ListViewAdapterWarning;
import com.valvolia.weatherzh.bean.WarningBean;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharePreferenceUtils;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//预警信息界面
public class WarningAct extends BaseActivity{
	
	private TextView refreshTv;
	private ListView listview_warnning;
	private SharePreferenceUtils spf;
	private List<WarningBean> warningBeans;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private static final String[] warningAreas = { "全市预警", "香洲预警","金湾预警","斗门预警"};
	private ProgressDialog pd = null;
	private int value=8;
	private Button act_refreshBtn;
	private String title;
	private FileUtils fileutile = new FileUtils();
	private String dstPath = fileutile.getExternal() + "bg1.png";
	private RelativeLayout rela_yjxhcc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		this.setContentView(R.layout.activity_warning);
		//获取上个界面传递过来的title
		Bundle bundle = this.getIntent().getExtras(); 
		// The caller must supply extras; without them getExtras returns null and this line throws.
		// The title is later handed to every list adapter built here.
		title = bundle.getString("title");
		// 设置界面Title
		setTitleText("预警信号");
		//初始化SpPreference
		spf=new SharePreferenceUtils(this);
		backBtn("");
		findbyView();
		initView();
		//加载背景图
		initBgImage();
		// 加载预警数据
		getWarningData();
	}
	
	/**
	 * 初始化背景图
	 * @Title: initBgImage 
	 * @return void 返回类型 
	 */
	private void initBgImage() {
		rela_yjxhcc = (RelativeLayout) findViewById(R.id.rela_yjxhcc);
		// When bg1.png does not exist, the layout keeps the background from its XML.
		if (fileutile.isFileExist(dstPath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4, so a 1080 x 1920 image takes about
			// 4.1 MB rather than 8.3 MB.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			try {
				FileInputStream is = new FileInputStream(dstPath);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
				is.close();
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				rela_yjxhcc.setBackgroundDrawable(bd);
			} catch (IOException e) {
				// A read failure is only logged, and the background stays unchanged.
				e.printStackTrace();
			}
		}
	}

	private void findbyView() {
	}

	/**
	 * 初始化界面
	 * 
	 * @Title: initView
	 * @return void 返回类型
	 */
	protected void initView() {
		// 获取刷新标签
		refreshTv = (TextView) getView(R.id.act_liveindexof_refreshTime);
		// 获取ListView对象
		listview_warnning = (ListView) findViewById(R.id.listview_warnning);
		// 按钮对象
		act_refreshBtn = (Button) getView(R.id.act_warning_refreshBtn);
		act_refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWarningData();
				// The button hides as soon as a new request starts; the message handler shows it
				// again on failure or timeout.
				act_refreshBtn.setVisibility(View.GONE);
			}
		});
	}

	/**
	 *  获取预警信息
	 * @Title: getWarningData 
	 * @return void 返回类型 
	 */
	private void getWarningData() {
		pd = Util.customProgressDialog(this, "正在获取预警信息...");
			getHttpServiceImpl().getWarnning(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pd.dismiss();
					switch (msg.what) {
					//获取数据成功
					case 0:
						//请求成功码
						spf.saveSharePreference("code", "0");
						if (warningBeans == null) {
							warningBeans = new ArrayList<WarningBean>();
						}
						// 解析JSON数据
						warningBeans = JSONUtil.getWarning(new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									toastInfo("暂无数据", Toast.LENGTH_SHORT);
									pd.dismiss();
									break;
								case 1:
									// 创建适配器
									ListViewAdapterWarning adapter = new ListViewAdapterWarning(
											warningBeans, WarningAct.this,title);
									// 赋值给列表
									listview_warnning.setAdapter(adapter);
									// The list is made visible again because an earlier failed
									// request hides it.
									listview_warnning.setVisibility(View.VISIBLE);
									break;
								default:
									break;
								}
							}

						}, msg.obj.toString());
						break;
					//获取失败
					case 1:
						// A list from an earlier load is emptied and rebound so no old warnings
						// stay in the adapter. On a first load that fails, warningBeans is still
						// null and this step is skipped.
						if (warningBeans != null) {
							warningBeans.clear();
							// 创建适配器
							ListViewAdapterWarning adapter = new ListViewAdapterWarning(
									warningBeans, WarningAct.this,title);
							// 赋值给列表
							listview_warnning.setAdapter(adapter);
						}
						listview_warnning.setVisibility(View.GONE);
						act_refreshBtn.setVisibility(View.VISIBLE);
						break;
					// 请求超时
					case 111:
						// A timeout leaves the current list as it is and only offers a retry.
						act_refreshBtn.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}

			}, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/warning");

		}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(position==0){
				value=8;
			}
			else if(position==1){
				value=1;
			}
			else if(position==2){
				value=2;
			}
			else if(position==3){
				value=3;
			}
			getWarningData();
			act_refreshBtn.setVisibility(View.GONE);
		}

		@Override                                           
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
}
