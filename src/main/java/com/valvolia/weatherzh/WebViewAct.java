/*
 * Downloads a document to temp.pdf in external storage and reveals a content area when the
 * download succeeds. The title extra picks the mode. The forecast-products, decision-service and
 * marine-weather titles each set up their tabs and the first download address; any other title
 * leaves path empty. startThread runs the download off the UI thread and posts 1 or 0 to
 * myHandler, which toggles marineWeatherlayoutwhite and dismisses the current progress dialog. Tab
 * clicks change path and call startThread again.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/**
 * 预测产品界面
 * 
 */
public class WebViewAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds only the most recently started download thread.
	 */
	private Thread myDownloadThread;
	private ProgressDialog pd;
	private Toast toastPages;
	private FileUtils fileutils = null;
	private String title;
	FileUtils fileutile = new FileUtils();
	/**
	 * Every mode and tab downloads to this one file, so each finished download overwrites the one
	 * before it.
	 */
	private String dstPath = fileutile.getExternal() + "temp.pdf";
	/**
	 * The address that startThread reads when it is called; click handlers set it before starting
	 * a new download.
	 */
	private String path = "";
	TextView marineWeather1 = null;
	TextView marineWeather2 = null;
	TextView forecastProductsAct1 = null;
	TextView forecastProductsAct2 = null;
	private LinearLayout marineWeatherlayoutwhite = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		this.setContentView(R.layout.act_webview);
		fileutils = new FileUtils();
		// 初始化布局控件
		initView();
		//获取上传界面传递过来的title
		Bundle bundle= this.getIntent().getExtras(); 
		// The mode branches below use the TextViews, so initView runs first. A missing title key
		// gives null here, and the equals call below then throws.
		title  = bundle.getString("title");
		// 设置界面Title
		setTitleText(title);
		backBtn("");
		// Only forecast products and decision service create a dialog at start. In marine-weather
		// mode pd stays null until a tab is clicked, and myHandler checks for null before
		// dismissing.
		if(title.equals("预测产品")) {
			// 初始化预测产品
			pd = Util.customProgressDialog(this, "正在获取数据...");
			yucechanpininit();
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/report";
		} else if(title.equals("决策服务")){
            pd = Util.customProgressDialog(this, "正在获取数据...");
            juecefuwuinit();
            path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/juece";
		} else if(title.equals("海洋天气")) {
			// 初始化海洋天气
			marineWeatherinit();
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/marineWeather/fh";
		}
		// 开启线程
		startThread();
	}
    
	/**
	 * 开启线程
	 * @Title: startThread
	 * @return void 返回类型
	 */
	private void startThread() {
		// Each call starts a new thread, and earlier ones are not stopped. Each thread posts its
		// own result. It downloads the address that path holds now, and one download at a time
		// writes temp.pdf.
		final String url = path;
		myDownloadThread = new Thread() {
			@Override
			public void run() {
				// The lock is the class object, so download threads from different instances of
				// this activity also wait for each other.
				synchronized (WebViewAct.class) {
					// A true result is sent as 1 and false as 0. myHandler was created on the main
					// thread and handles the message there.
					if (getHttpServiceImpl().downloadFileTodir(
							dstPath, url)) {
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.sendEmptyMessage(0);
					}
				}
			}
		};
		myDownloadThread.start();
	}

	/**
	 * 初始化预测产品
	 * @Title: yucechanpininit 
	 * @return void 返回类型 
	 */
	private void yucechanpininit() {
		// Forecast mode shows all four tabs with period labels, and here only the first gets a
		// click listener.
		marineWeather1.setVisibility(View.VISIBLE);
		marineWeather2.setVisibility(View.VISIBLE);
		forecastProductsAct1.setVisibility(View.VISIBLE);
		forecastProductsAct2.setVisibility(View.VISIBLE);
		marineWeather1.setText("旬报");
		marineWeather2.setText("月报");
		forecastProductsAct1.setText("季报");
		forecastProductsAct2.setText("年报");
		marineWeather1.setOnClickListener(this);
		// 设置背景颜色
		setyucebackground1();
	}

	/**
	 * 决策服务
	 * @Title: juecefuwuinit
	 * @return void 返回类型 
	 */
	private void juecefuwuinit(){
	    // Decision-service mode hides the two marine tabs and leaves forecastProductsAct1 and
	    // forecastProductsAct2 untouched.
	    marineWeather1.setVisibility(View.GONE);
        marineWeather2.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化海洋天气
	 * @Title: marineWeatherinit 
	 * @return void 返回类型 
	 */
	private void marineWeatherinit() {
		//设置显示
		marineWeather1.setVisibility(View.VISIBLE);
		marineWeather2.setVisibility(View.VISIBLE);
		//设置监听器
		marineWeather1.setOnClickListener(new MymarineWeather1onclick()); 
		marineWeather2.setOnClickListener(new MymarineWeather2onclick());
		// 设置背景颜色
		setbackground();
	}

	

	/**
	 * 海洋天气按钮监听器
	 * 
	 */
	private class MymarineWeather1onclick implements View.OnClickListener {
		/**
		 * Each marine tab highlights itself, points path at its own address and starts a fresh
		 * download into the same temp.pdf.
		 */
		public void onClick(View v) {
			setbackground();
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/marineWeather/fh";
			pd = Util.customProgressDialog(WebViewAct.this, "正在获取数据...");
			startThread();
		}
	}
	private class MymarineWeather2onclick implements View.OnClickListener {
		public void onClick(View v) {
			setbackground2();
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/marineWeather/ft";
			pd = Util.customProgressDialog(WebViewAct.this, "正在获取数据...");
			startThread();
		}
	}
	/**
	 * 海洋天气背景样式设置
	 * @Title: setbackground 
	 * @return void 返回类型 
	 */
	private void setbackground() {
		// Dark grey marks the selected tab and transparent clears the other one; setbackground2 is
		// the mirror case.
		marineWeather1.setBackgroundColor(Color.DKGRAY);
		marineWeather2.setBackgroundColor(Color.TRANSPARENT);
	}
	private void setbackground2() {
		marineWeather2.setBackgroundColor(Color.DKGRAY);
		marineWeather1.setBackgroundColor(Color.TRANSPARENT);
	}
	/**
	 * 预测产品背景样式设置
	 * @Title: setyucebackground1
	 * @return void 返回类型 
	 */
	private void setyucebackground1() {
		// The four setyucebackground variants differ only in which tab is dark grey: 1 marks
		// marineWeather1, 2 marineWeather2, 3 forecastProductsAct1 and 4 forecastProductsAct2.
		marineWeather1.setBackgroundColor(Color.DKGRAY);
		marineWeather2.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct1.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct2.setBackgroundColor(Color.TRANSPARENT);
	}
	private void setyucebackground2() {
		marineWeather1.setBackgroundColor(Color.TRANSPARENT);
		marineWeather2.setBackgroundColor(Color.DKGRAY);
		forecastProductsAct1.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct2.setBackgroundColor(Color.TRANSPARENT);
	}
	private void setyucebackground3() {
		marineWeather1.setBackgroundColor(Color.TRANSPARENT);
		marineWeather2.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct1.setBackgroundColor(Color.DKGRAY);
		forecastProductsAct2.setBackgroundColor(Color.TRANSPARENT);
	}
	private void setyucebackground4() {
		marineWeather1.setBackgroundColor(Color.TRANSPARENT);
		marineWeather2.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct1.setBackgroundColor(Color.TRANSPARENT);
		forecastProductsAct2.setBackgroundColor(Color.DKGRAY);
	}
	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		// After the switch, any clicked id, listed or not, opens a dialog and starts a new
		// download with the path as it stands.
		switch (v.getId()) {
		// 预测产品效果图切换以及设置地址
		case R.id.marineWeather1:
			// 效果图切换
			setyucebackground1();
			// 地址设置
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/report";
			
			break;
		case R.id.marineWeather2:
			// 效果图切换
			setyucebackground2();
			// 地址设置
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/report";
			path="";
			break;
		case R.id.forecastProductsAct1:
			// 效果图切换
			setyucebackground3();
			// 地址设置
			path=Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/report";
			path="";
			break;
		case R.id.forecastProductsAct2:
			// 效果图切换
			setyucebackground4();
			// 地址设置
			path = Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/report";
			path = "";
			break;
		default:
			break;
		}
		//显示加载
		pd = Util.customProgressDialog(this, "正在获取数据...");
		// 开启线程
		startThread();
	}

	/**
	 * 数据处理Handler
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 1 shows the content area, and 0 hides it and shows a toast. Any other value changes
			// nothing but still dismisses the dialog.
			switch (msg.what) {
			case 0:
				Toast.makeText(WebViewAct.this, "下载失败,请检查你的网络...",
						Toast.LENGTH_SHORT).show();
				marineWeatherlayoutwhite.setVisibility(View.GONE);
				break;
			case 1:
				marineWeatherlayoutwhite.setVisibility(View.VISIBLE);
				break;
			}
			// pd is null when no dialog has been created yet, as in marine-weather mode before any
			// tab click.
			if(pd!=null)
				pd.dismiss();
		}
	};

	@Override
	protected void initView() {
		toastPages  = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		marineWeather1 = (TextView) findViewById(R.id.marineWeather1);
		marineWeather2 = (TextView) findViewById(R.id.marineWeather2);
		forecastProductsAct1 = (TextView) findViewById(R.id.forecastProductsAct1);
		forecastProductsAct2 = (TextView) findViewById(R.id.forecastProductsAct2);
		// myHandler and every init method use these views, so this lookup must happen before any
		// of them runs.
		marineWeatherlayoutwhite=(LinearLayout) findViewById(R.id.marineWeatherlayoutwhite);
	}

	/**
	 * 更新进度条
	 * @Title: decodingProgressChanged 
	 * @param currentlyDecoding 当前进度
	 * @return void 返回类型 
	 */
	public void decodingProgressChanged(final int currentlyDecoding) {
		// runOnUiThread lets any thread call this method while the window is changed on the UI
		// thread. A value of 0 maps to PROGRESS_END, and other values pass through unchanged.
		runOnUiThread(new Runnable() {
			public void run() {
				// Decoding is done when currentlyDecoding >= 10000
				WebViewAct.this.getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS,
						currentlyDecoding == 0 ? Window.PROGRESS_END : currentlyDecoding);
			}
		});
	}
}
