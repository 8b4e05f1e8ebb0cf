/*
 * Hosts three tab fragments supplied by the application and paints a weather background when the
 * home fragment reports the current weather through the CurrentWeather callback. The callback
 * resets both background layers, then matches keywords in the weather text against
 * TimeUtil.isDaytime() to choose either the rain surface view with a lightning layer, or a cloud
 * or sun view on a static drawable. A broadcast receiver for push messages is registered in
 * onCreate and unregistered in onDestroy. On each resume, push is turned on or off from the
 * "push_setting" preference, and the static isForeground flag is true only between onResume and
 * onPause.
 */
package com.valvolia.weatherzh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.valvolia.weather.adapter.FragmentTabAdapter;
import com.valvolia.weatherzh.custom.view.RainSurfaceView;
import com.valvolia.weatherzh.fragment.TestFra;
import com.valvolia.weatherzh.utils.ExampleUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh.utils.UIUtils;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主场景
 */
public class MainAct extends BaseActivity implements TestFra.CurrentWeather{
	private RainSurfaceView mRainSurfaceView;
	private List<Fragment> fragments;
	private RelativeLayout mBgLayout;
	private RelativeLayout mBgLayoutsur;
	private RelativeLayout parnetLayout;
	private RadioGroup rg;
	private long exitTime = 0;
	private Fragment currentFra;

	/**
	 * Default value, replaced by each weather callback.
	 */
	private String currentWeather = "晴";// 默认晴
	private Animation animation = null;// 动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		fragments = new ArrayList<Fragment>();
		// This list order is the order handed to FragmentTabAdapter along with the RadioGroup.
		fragments.add(getMyApplication().getTestFra());
		fragments.add(getMyApplication().getServiceFra());
		fragments.add(getMyApplication().getSetFra());
		animation = UIUtils.getAnimation(this, R.anim.rotate_center_sunshine);
		// initView must run after the list is filled, because the adapter receives this list.
		initView();
		/**注册监听*/
		registerMessageReceiver();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		initPushSet();
		super.onResume();
	}

	SharedPreferencesUtil spu_push = null;

	private void initPushSet() {
		spu_push = new SharedPreferencesUtil(MainAct.this, "push_setting");
		if (spu_push.getSPValue("push_setting", "on").toString().equals("on")) {
			JPushInterface.onResume(this);
		} else {
			JPushInterface.stopPush(this);
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * 检查用户是否登录，未登录则跳到登录界面
	 */
	private void checkUserLogin() {
		if (new SharedPreferencesUtil(MainAct.this, "userInfo").getSPValue(
				"userName", "").toString().equals("")) {
			Intent intent = new Intent(MainAct.this, LoginActpro.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void initView() {
		// The null check keeps an existing rain view if initView runs again.
		if (mRainSurfaceView == null) {
			mRainSurfaceView = (RainSurfaceView) getView(R.id.rainsurfaceview);
		}
		mBgLayout = (RelativeLayout) getView(R.id.main_act_animationLayout);
		parnetLayout = (RelativeLayout) getView(R.id.act_main_parnetLayout);
		mBgLayoutsur = (RelativeLayout) getView(R.id.rl_home2);
		rg = (RadioGroup) getView(R.id.act_main_rg);
		new FragmentTabAdapter(this, fragments, R.id.tab_content, rg); // 跳转Fra的方法
	}

	public Fragment getCurrentFra() {
		return currentFra;
	}

	public void setCurrentFra(Fragment currentFra) {
		this.currentFra = currentFra;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit the app: a press at t=0 shows the toast and
			// records the time, and a press at t=1500 exits, while a press at t=2500 would only
			// show the toast again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				toastInfo("再按一次退出程序", Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
				return true;
			} else {
				finish();
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void currentWeather(String weather) {
		//收到天气回调
		currentWeather=weather;
		// Each callback starts from a clean state: old animation views are removed, the animation
		// layer is shown and the lightning layer is hidden, and empty weather text leaves it that
		// way.
		mBgLayout.removeAllViews();
		setisvisable();
		if(Util.isEmpty(currentWeather))return;
		// Thunderstorm must be tested before rain, because its text also contains the rain
		// character; the day and night branches differ only in the drawable.
		if (Util.con(weather, "雷阵雨")) {
			setnoisvisable();
			if (TimeUtil.isDaytime()) {// 白天就执行雷阵雨的背景
				UIUtils.setLightningView(this, mBgLayoutsur);
				mRainSurfaceView.startThread();
				parnetLayout.setBackgroundResource(R.drawable.bg_thunder_day);
			} else {// 晚上就执行雷阵雨的背景
				UIUtils.setLightningView(this, mBgLayoutsur);
				mRainSurfaceView.startThread();
				parnetLayout.setBackgroundResource(R.drawable.bg_thunder_night);
			}
		} else if (Util.con(weather, "雨")||Util.con(weather, "小雨")||Util.con(weather, "大雨")||Util.con(weather, "中雨")
				||Util.con(weather, "暴雨")||Util.con(weather, "特大暴雨")||Util.con(weather, "大暴雨")||Util.con(weather, "阵雨")
				||Util.con(weather, "小到中雨")||Util.con(weather, "中到大雨")||Util.con(weather, "大到暴雨")
				||Util.con(weather, "暴雨到大暴雨")||Util.con(weather, "大暴雨到特大暴雨")) {
			// The first keyword is contained in every other keyword in the list, so any text
			// containing it enters this branch; day and night both just start the rain animation.
			setnoisvisable();
			if (TimeUtil.isDaytime()) {// 白天就执行下雨天的背景
				mRainSurfaceView.startThread();
			} else {// 晚上就执行下雨天的背景
				mRainSurfaceView.startThread();
			}
		} else if (Util.con(weather, "多云")||Util.con(weather, "阴")) {
			if (TimeUtil.isDaytime()) {// 白天就执行多云的背景
				mBgLayout.removeAllViews();
				UIUtils.setCloudtDayView(this, mBgLayout,parnetLayout);
				parnetLayout.setBackgroundResource(R.drawable.sun_bg);
			} else {// 晚上就执行晴天的背景
				UIUtils.setFineDayOfNight(this, mBgLayout);
				parnetLayout.setBackgroundResource(R.drawable.bg_fine_night);
			}
		} else if (Util.con(weather, "晴")) {
			if (TimeUtil.isDaytime()) {// 白天就执行晴天白天的背景
				UIUtils.setFineDayView(this, mBgLayout);
				parnetLayout.setBackgroundResource(R.drawable.bg_sun_day);
			} else {// 晚上就执行晴天的背景
				UIUtils.setFineDayOfNight(this, mBgLayout);
				parnetLayout.setBackgroundResource(R.drawable.bg_sun_night);
			}
		} else if (Util.con(weather, "冰雹")) {
			if (TimeUtil.isDaytime()) {// 白天就执行背景
				parnetLayout.setBackgroundResource(R.drawable.bg_hail_day);
			} else {// 晚上就执行
				parnetLayout.setBackgroundResource(R.drawable.bg_hail_night);
			}
		}
	}
	/**
	 * 注册广播
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The filter is registered at the highest system priority and listens for one action only.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播
		unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Shows the lightning and rain layer and hides the animation layer; setisvisable does the
	 * reverse.
	 */
	private void setnoisvisable() {
		mBgLayout.setVisibility(View.GONE);
		mBgLayoutsur.setVisibility(View.VISIBLE);
	}

	private void setisvisable() {
		mBgLayout.setVisibility(View.VISIBLE);
		mBgLayoutsur.setVisibility(View.GONE);
	}
	
	/** JPush*/
	public static boolean isForeground = false;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;
	/**
	 * Builds "message : ..." plus an "extras : ..." line when extras are non-empty, then toasts
	 * the result with a "msg" prefix.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
					Toast.makeText(MainAct.this.getApplicationContext(), "msg"+showMsg.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
