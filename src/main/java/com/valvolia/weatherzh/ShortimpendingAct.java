/*
 * Shows the short-term forecast page for the stored user in a WebView. onCreate sets up the
 * WebView and then asks the HTTP service for a page address, passing shortimpendDataHandler as the
 * callback; the refresh button repeats that request. The handler loads the returned address when
 * the message's what is 0, and shows a retry button and a toast when it is 1.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

public class ShortimpendingAct extends BaseActivity{
	private WebView wv_shorting = null;
	private ProgressDialog pd = null;
	private String URL = "";
	private Button refreshBtn = null;
	SharedPreferencesUtil spu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_predictionproduct);
		// 获取上个界面传递过来的title
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		// 设置界面Title
		setTitleText("短临预报");
		backBtn("");
		initView();
		getshortimpendData();
	}

	@Override
	protected void initView() {
		wv_shorting = (WebView) findViewById(R.id.wv_oauth);
		// Every load goes to the network.
		wv_shorting.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_shorting.getSettings().setJavaScriptEnabled(true);// 是否可以执行js
		// 刷新按钮
		refreshBtn = (Button) getView(R.id.act_liveIndexOf_refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getshortimpendData();
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	private void getshortimpendData() {
		// The user id saved in the "userInfo" store becomes the last path segment of the request
		// address.
		spu = new SharedPreferencesUtil(this, "userInfo");
		// pd has to be set before the request goes out, because the handler dismisses it on every
		// message.
		pd = Util.customProgressDialog(this, "正在获取短临简讯...");
		// 获取用户ID
		String id = spu.getSPValue("id", 981).toString();
		// 请求短临简讯地址
		getHttpServiceImpl().getshortimpend(shortimpendDataHandler,
				Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/dljx/"+id);
	}
	
	// 数据处理Handle
			private Handler shortimpendDataHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Dismissing before the switch closes the dialog for every result code,
					// including codes the switch ignores.
					pd.dismiss();
					switch (msg.what) {
					case 0:
						// The loaded page takes the place of the refresh button, which only a
						// failure brings back.
						refreshBtn.setVisibility(View.GONE);
						URL = msg.obj.toString();
						// Returning true after loadUrl keeps tapped links inside this WebView
						// instead of handing them to another app.
						wv_shorting.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								view.loadUrl(url);
								return true;
							}
						});
						wv_shorting.loadUrl(URL);
						break;
					case 1:
						// The button calls getshortimpendData again with a fresh dialog.
						refreshBtn.setVisibility(View.VISIBLE);
						toastInfo("获取失败", 0);
						break;
					default:
						break;
					}
				}
			};
}
