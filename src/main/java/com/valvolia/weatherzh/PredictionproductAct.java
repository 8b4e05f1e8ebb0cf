/*
 * Shows a forecast product page for the current user in a WebView. onCreate reads the "title"
 * extra, sets up the WebView and the refresh button, paints the optional background, and then
 * requests data; the refresh button repeats that request. getPredictionproductData builds a
 * per-user service path from the stored id and passes PredictionproductDataHandler to the HTTP
 * service. The service answers with what 0 and a page URL in obj, or with what 1 on failure. On
 * success the refresh button is hidden and the URL loads with links kept inside the WebView; on
 * failure the button reappears with a toast.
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
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/**
 * 预测产品
 */
public class PredictionproductAct extends BaseActivity {
	SharedPreferencesUtil spu;
	private ProgressDialog pd = null;
	private String URL = "";
	private WebView webView;
	private Button refreshBtn = null;
	/** 选择背景 **/
	private LinearLayout linear_jcfwcc;
	private FileUtils fileutile = new FileUtils();
	private String dstPath=fileutile.getExternal()+"bg1.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_predictionproduct);
		// The caller must supply an extras Bundle. The title goes into the inherited title field.
		title = this.getIntent().getExtras().getString("title");

		setTitleText("预测产品");

		backBtn("");
		// initView must run before the first request, because the handler uses webView and
		// refreshBtn.
		initView();
		initBgImage();

		getPredictionproductData();
	}
	
	private void initBgImage() {
		linear_jcfwcc = (LinearLayout) findViewById(R.id.linear_jcfwcc);
			if (fileutile.isFileExist(dstPath)) {					
					// Decoded with default options, so unlike MeteScienceAct2 this keeps full ARGB
					// pixels.
					BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeFile(dstPath));
					linear_jcfwcc.setBackgroundDrawable(bd);			
		}
	}



	protected void initView() {
		webView = (WebView) findViewById(R.id.wv_oauth);
		// With caching off, every load and refresh fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
		webView.getSettings().setJavaScriptEnabled(true); // 可用JS
		refreshBtn = (Button) getView(R.id.act_liveIndexOf_refreshBtn);

		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPredictionproductData(); // 刷新数据
			}
		});

	}

	/**
	 * 获取预测产品数据
	 */
	private void getPredictionproductData() {
		spu = new SharedPreferencesUtil(this, "userInfo");
		// Uses 981 when no id is saved; a stored id of 7 makes the path end in /xunbao/7.
		String id = spu.getSPValue("id", 981).toString();
		pd = Util.customProgressDialog(PredictionproductAct.this, "正在获取预测产品...");
		getHttpServiceImpl().getpredictionproduct(
				PredictionproductDataHandler,
				Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/xunbao/" + id);
	}

	private Handler PredictionproductDataHandler = new Handler() {

		public void handleMessage(final Message msg) {
			// The dialog is dismissed for every reply code, including codes other than 0 and 1.
			pd.dismiss();
			switch (msg.what) {
			case 0:
				refreshBtn.setVisibility(View.GONE);

				URL = msg.obj.toString();
				// Returning true after loadUrl keeps followed links inside this WebView instead of
				// handing them to an outside browser.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webView.loadUrl(URL);

				break;
			case 1:
				// The refresh button is shown again so the user can retry the request.
				refreshBtn.setVisibility(View.VISIBLE);
				toastInfo("获取失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
	};

}
