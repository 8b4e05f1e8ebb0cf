/*
 * Displays a decision-service web page for the current user. It reads the user id from
 * preferences, asks the server for a page URL, and loads that URL in a WebView. A progress dialog
 * covers each request and is dismissed by the response handler. On failure a refresh button
 * appears that repeats the same request.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/**
 * 决策服务
 * */
public class JuecefuwuAct extends BaseActivity {
	private LinearLayout linear_jcfwcc;
	private ProgressDialog pd = null;// 进度条
	private String URL = "";
	private WebView webView;// 加载网页的view
	private Button refreshBtn = null;// 刷新按钮
	private FileUtils fileutile = new FileUtils();
	private String dstPath = fileutile.getExternal() + "bg1.png";
	/**
	 * Recreated on every request, so each request reads the id currently stored.
	 */
	SharedPreferencesUtil spu = null;// 存储用户ID时用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_predictionproduct);
		setTitleText("决策服务");
		backBtn("");
		initView();
		initBgImage();
		getjuecefuwuData();
	}

	private void initBgImage() {
		linear_jcfwcc = (LinearLayout) findViewById(R.id.linear_jcfwcc);
		// Decodes at the default full-colour config without options; if the file is missing, the
		// default background stays.
		if (fileutile.isFileExist(dstPath)) {
			BitmapDrawable bd = new BitmapDrawable(
					BitmapFactory.decodeFile(dstPath));
			linear_jcfwcc.setBackgroundDrawable(bd);
		}
	}

	protected void initView() {
		refreshBtn = (Button) this.getView(R.id.act_liveIndexOf_refreshBtn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getjuecefuwuData();
			}
		});
		webView = (WebView) findViewById(R.id.wv_oauth);
		// With caching off, each load fetches the page from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式
		webView.getSettings().setJavaScriptEnabled(true);// 加载JS
		webView.setAlpha(1);
	}

	private void getjuecefuwuData() {
		spu = new SharedPreferencesUtil(this, "userInfo");
		// Falls back to 981 when no id is stored; the id becomes the last path segment of the
		// request URL.
		String id = spu.getSPValue("id", 981).toString();
		pd = Util.customProgressDialog(this, "正在获取决策服务...");
		getHttpServiceImpl().getjuecefuwu(juecefuwuDataHandler,
				Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/juece/" + id);

	}

	// 决策服务
	private Handler juecefuwuDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so the dialog closes on success, failure or any other
			// message code.
			pd.dismiss();
			switch (msg.what) {
			case 0:
				refreshBtn.setVisibility(View.GONE);
				URL = msg.obj.toString();
				// Returning true after loadUrl keeps link navigation inside this WebView instead
				// of handing it to another app.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webView.loadUrl(URL);// 加载网址
				break;
			case 1:
				// The refresh button only shows after a failure; the next success hides it again.
				refreshBtn.setVisibility(View.VISIBLE);
				toastInfo("获取失败", 0);
				break;
			}
		}
	};

}
