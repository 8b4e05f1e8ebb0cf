/*
 * An alternate main screen with four footer RadioButtons that swap fragments into
 * main_content_fragment, and the same keyword-based weather background as MainAct, minus the rain
 * surface view. The home fragment is added only after the first global layout, because it needs
 * the footer's measured height, which is not known before layout. The footer's click handlers and
 * setCurPoint keep exactly one button checked and coloured color5, with the rest shown in white.
 */
package com.valvolia.weatherzh;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvolia.weatherzh.fragment.TestFra;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh.utils.UIUtils;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/** 主场景 */
public class MainActivity extends BaseActivity implements TestFra.CurrentWeather {
	private long exitTime = 0;
	private RadioButton[] mFootButtons;
	
	private LinearLayout mFootLayout;
	private int mFootLayoutHeight;
	private FrameLayout mBgLayout;
	private RelativeLayout parnetLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		mBgLayout = (FrameLayout) getView(R.id.main_act_animationLayout);
		parnetLayout = (RelativeLayout) getView(R.id.act_main_parnetLayout);
		
		mFootLayout = (LinearLayout) getView(R.id.main_linearlayout_footer);
		
		ViewTreeObserver vto = mFootLayout.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on the first callback, so the home fragment is added
				// only once, even when later layouts run.
				mFootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.i("tag","mFootLayout======"+mFootLayout.getHeight());
				mFootLayoutHeight=mFootLayout.getHeight();
				// The measured footer height is passed to the application's getTestFra.
				addFragment(getMyApplication().getTestFra(mFootLayoutHeight), "",
						R.id.main_content_fragment, false);
			}
		});
		
		initFootBar();
		// Marks the home button as selected right away, before the home fragment is attached.
		setCurPoint(0);
	}
	
	/**
	 * 初始化底部按钮
	 */
	private void initFootBar() {
		// The first four children of the footer must be RadioButtons, or these casts fail.
		mFootButtons = new RadioButton[4];
		for(int i = 0; i <4; i++) {
			mFootButtons[i] = (RadioButton) mFootLayout.getChildAt(i);
			// The index stored as the tag is read back in onClick to choose which fragment to
			// show.
			mFootButtons[i].setTag(i);
			mFootButtons[i].setChecked(false);
			mFootButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					switch (pos) {
					case 0://首页
						addFragment(getMyApplication().getTestFra(mFootLayoutHeight), "",
								R.id.main_content_fragment, false);
						break;
					case 1:
						addFragment(
								getMyApplication().getProductFra(), "",
								R.id.main_content_fragment, false);
						break;
					case 2:// 登录服务页
						addFragment(getMyApplication().getServiceFra(), "",
								R.id.main_content_fragment, false);
						break;
					case 3:
						addFragment(getMyApplication().getSetFra(), "",
								R.id.main_content_fragment, false);
						break;
					}
					setCurPoint(pos);
				}
			});
		}
	}
	/**
	 * 设置底部按钮选中标识
	 * @param index
	 */
	private void setCurPoint(int index){
		for(int i = 0;i<4;i++){
			// Buttons are read from the layout again on each call rather than taken from the
			// array.
			mFootButtons[i] = (RadioButton) mFootLayout.getChildAt(i);
			if(index == i){
				mFootButtons[i].setChecked(true);
				mFootButtons[i].setTextColor(this.getResources().getColor(R.color.color5));
			}else{
				mFootButtons[i].setChecked(false);
				mFootButtons[i].setTextColor(Color.WHITE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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

	/** 天气背景：与 MainAct 相同的背景；本布局没有下雨的 RainSurfaceView */
	@Override
	public void currentWeather(String weather) {
		mBgLayout.removeAllViews();
		// && binds tighter than ||, so this returns for empty text or for rain without thunder,
		// and the background stays as it was: "小雨" returns here, while "雷阵雨" continues.
		if (Util.isEmpty(weather) || Util.con(weather, "雨") && !Util.con(weather, "雷阵雨")) return;
		boolean day = TimeUtil.isDaytime();
		if (Util.con(weather, "雷阵雨")) {
			parnetLayout.setBackgroundResource(day ? R.drawable.bg_thunder_day : R.drawable.bg_thunder_night);
		} else if (Util.con(weather, "多云") || Util.con(weather, "阴")) {
			// The cloud view is added only in daytime; at night only the drawable changes.
			if (day) UIUtils.setCloudtDayView(this, mBgLayout, parnetLayout);
			parnetLayout.setBackgroundResource(day ? R.drawable.sun_bg : R.drawable.bg_fine_night);
		} else if (Util.con(weather, "晴")) {
			parnetLayout.setBackgroundResource(day ? R.drawable.bg_sun_day : R.drawable.bg_sun_night);
		} else if (Util.con(weather, "冰雹")) {
			parnetLayout.setBackgroundResource(day ? R.drawable.bg_hail_day : R.drawable.bg_hail_night);
		}
	}
}
