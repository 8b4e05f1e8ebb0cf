/*
 * Splash screen that greets the saved user name and opens MainAct after two seconds. onCreate
 * opens the "userInfo" preferences before initView, which reads the name from them.
 */
package com.valvolia.weatherzh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh_pro.R;

public class WelcomeAct extends BaseActivity{
	private SharedPreferencesUtil spu;
	private TextView usernametext=null;
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spu = new SharedPreferencesUtil(WelcomeAct.this, "userInfo");
		setContentView(R.layout.act_welcome);
		initView();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void initView() {
		// After logout userName holds an empty string, so only the suffix text appears.
		String userName = spu.getSPValue("userName",null).toString();
		// 设置用户名
		usernametext = (TextView) findViewById(R.id.usernametext);
		usernametext.setText(userName + "用户");
		// 加载2秒显示完毕进入首页
		Handler handler = new Handler();
		// The delay is 2000 ms; the Handler posts to the main thread's queue, so startActivity
		// runs on the UI thread.
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent(WelcomeAct.this, MainAct.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from MainAct does not
				// return here.
				WelcomeAct.this.finish();

			}
		}, 2000);
	}
}
