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

import com.valvolia.weatherzh_pro.R;

/** 主场景 */
public class MainActivity extends BaseActivity {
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
				mFootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.i("tag","mFootLayout======"+mFootLayout.getHeight());
				mFootLayoutHeight=mFootLayout.getHeight();
				addFragment(getMyApplication().getTestFra(mFootLayoutHeight), "",
						R.id.main_content_fragment, false);
			}
		});
		
		initFootBar();
		setCurPoint(0);
	}
	
	/**
	 * 初始化底部按钮
	 */
	private void initFootBar() {
		mFootButtons = new RadioButton[4];
		for(int i = 0; i <4; i++) {
			mFootButtons[i] = (RadioButton) mFootLayout.getChildAt(i);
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
}
