/*
 * Displays one science page chosen by the caller. initView finds the WebView and turns on
 * JavaScript. Only after that does initPath read "type" from the "mybundle" extra and load the
 * asset page qxkp<type>.html, because initPath needs the WebView that initView looks up.
 */
package com.valvolia.weatherzh;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.valvolia.weatherzh_pro.R;

/**
 * 气象科普条目
 */
public class MeteScienceAct2Item extends BaseActivity {

	private Bundle mybundle;
	private WebView wv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fra_service_jianjie2);
		setTitleText("气象科普");
		backBtn("");
		
		initView();
		initPath();
	}

	@Override
	protected void initView() {

		wv1 = (WebView) findViewById(R.id.wv1);

		wv1.getSettings().setJavaScriptEnabled(true);
	}

	private void initPath() {
		// Requires the "mybundle" extra, which MeteScienceAct2.onClick attaches.
		mybundle = getIntent().getBundleExtra("mybundle");
		int type=mybundle.getInt("type");
		Log.i("aa", "----------type"+type);
		// Each code from 0 to 14 loads the page with the same number; for example, type 3 loads
		// qxkp3.html. Any other code loads nothing, and the view stays blank.
		if(type==0){
			wv1.loadUrl("file:///android_asset/qxkp0.html");
		}if(type==1){
			wv1.loadUrl("file:///android_asset/qxkp1.html");	
		}if(type==2){
			wv1.loadUrl("file:///android_asset/qxkp2.html");
		}if(type==3){
			wv1.loadUrl("file:///android_asset/qxkp3.html");
		}if(type==4){
			wv1.loadUrl("file:///android_asset/qxkp4.html");	
		}if(type==5){
			wv1.loadUrl("file:///android_asset/qxkp5.html");
		}if(type==6){
			wv1.loadUrl("file:///android_asset/qxkp6.html");
		}if(type==7){
			wv1.loadUrl("file:///android_asset/qxkp7.html");
		}if(type==8){
			wv1.loadUrl("file:///android_asset/qxkp8.html");	
		}if(type==9){
			wv1.loadUrl("file:///android_asset/qxkp9.html");
		}if(type==10){
			wv1.loadUrl("file:///android_asset/qxkp10.html");
		}if(type==11){
			wv1.loadUrl("file:///android_asset/qxkp11.html");
		}if(type==12){
			wv1.loadUrl("file:///android_asset/qxkp12.html");
		}if(type==13){
			wv1.loadUrl("file:///android_asset/qxkp13.html");
		}if(type==14){
			wv1.loadUrl("file:///android_asset/qxkp14.html");
		}

	}

}
