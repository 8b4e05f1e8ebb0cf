/*
 * Builds animated weather backgrounds by adding image and custom views to caller-supplied layouts,
 * builds two prompt popups, and reads the status bar height. The scene methods add each view first
 * and only then cast its layout params to RelativeLayout.LayoutParams. A view gets params only
 * when its parent assigns them, so the parents those casts touch must be RelativeLayouts. Except
 * for setCloudtDayView, nothing is cleared first, so calling a scene method twice stacks a second
 * set of views. The popups are returned unshown and the caller must display them.
 */
package com.valvolia.weatherzh.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolia.weatherzh.BaseActivity;
import com.valvolia.weatherzh.custom.view.CloudyDayView;
import com.valvolia.weatherzh.custom.view.RainSurfaceView;
import com.valvolia.weatherzh_pro.R;

public class UIUtils {

	// 加载指定id的动画，并使用线性插值器
	public static Animation getAnimation(Context mContext, int id) {
		// Duration and other settings come from the XML; only the interpolator is replaced, so
		// rotations turn at constant speed instead of easing in and out.
		Animation animation = AnimationUtils.loadAnimation(mContext, id);
		// 创建一个线性插入器
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);
		return animation;
	}

	// 要保证是一组XML控件
	public static void setRainView(Context mContext, ViewGroup layout,
			ViewGroup layout1) {
		// 雷电帧
		ImageView iv1 = new ImageView(mContext);
		iv1.setImageResource(R.drawable.lightning_1);
		// 雷电渐变帧
		ImageView iv2 = new ImageView(mContext);
		iv2.setImageResource(R.drawable.lightning_2);
		// 从透明变成不透明
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		// One Animation instance drives both frames, so they fade in step, every 3000 ms, without
		// end.
		iv1.startAnimation(animation);
		iv2.startAnimation(animation);
		layout1.addView(iv1);
		layout1.addView(iv2);

		// The rain surface goes into layout, not layout1; only layout1 receives the lightning
		// frames and the background.
		layout.addView(new RainSurfaceView(mContext, R.drawable.bg_thunder_day));

		// iv1 has params only after the addView above, and the cast fails unless layout1 is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv1
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// topMargin is in pixels, so the bolt sits at a different physical height on screens of
		// different density.
		params.topMargin = 200;
		iv1.setLayoutParams(params);

		// Day or night background is chosen once, at call time.
		if (TimeUtil.isDaytime()) {
			layout1.setBackgroundResource(R.drawable.bg_thunder_day);
		} else {
			layout1.setBackgroundResource(R.drawable.bg_thunder_night);
		}

	}

	/**
	 * Same lightning pair, animation and placement as setRainView, without the rain surface or
	 * background change.
	 */
	public static void setLightningView(Context mContext, ViewGroup layout1) {
		// 雷电帧
		ImageView iv1 = new ImageView(mContext);
		iv1.setImageResource(R.drawable.lightning_1);
		// 雷电渐变帧
		ImageView iv2 = new ImageView(mContext);
		iv2.setImageResource(R.drawable.lightning_2);
		// 从透明变成不透明
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		iv1.startAnimation(animation);
		iv2.startAnimation(animation);
		layout1.addView(iv1);
		layout1.addView(iv2);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv1
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = 200;
		iv1.setLayoutParams(params);
	}

	@SuppressLint("NewApi")
	public static void setFineDayView(Context mContext, ViewGroup layout) {
		// Each call makes its own views in this context and layout, so none outlives its screen.
		ImageView view = null;
		ImageView view2 = null;
		if (view == null) {
			view = new ImageView(mContext);
			view.setImageResource(R.drawable.sunshine);
			// The sunshine image goes in first so view2, added later, is drawn on top of it.
			layout.addView(view);
			// 靠右对齐
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view.setLayoutParams(params);

		}
		if (view2 == null) {
			view2 = new ImageView(mContext);
			// 立体太阳图片
			view2.setImageResource(R.drawable.sun_large);
			// view2尚未加入布局，沿用view的布局参数
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			view2.setLayoutParams(params);

		}
		// 把这个view2阿添加到layout上
		layout.addView(view2);
		Animation anim = UIUtils.getAnimation(mContext,
				R.anim.rotate_center_sunshine);
		// Only the sunshine image rotates; the large sun stays still.
		view.startAnimation(anim);
	}

	public static void setFineDayOfNight(Context mContext, ViewGroup layout) {
		// 定义闪烁的星星
		ImageView view1 = new ImageView(mContext);
		view1.setImageResource(R.drawable.star1);

		ImageView view2 = new ImageView(mContext);
		view2.setImageResource(R.drawable.star2);

		ImageView view3 = new ImageView(mContext);
		view3.setImageResource(R.drawable.star3);

		ImageView view4 = new ImageView(mContext);
		view4.setImageResource(R.drawable.star3);

		ImageView view5 = new ImageView(mContext);
		view5.setImageResource(R.drawable.star2);

		ImageView view6 = new ImageView(mContext);
		view6.setImageResource(R.drawable.star1);

		layout.addView(view1);
		layout.addView(view2);
		layout.addView(view3);
		layout.addView(view4);
		layout.addView(view5);
		layout.addView(view6);

		// Star positions are pixel margins from the top-left, so they land differently across
		// screen sizes.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view1
				.getLayoutParams();
		params1.leftMargin = 120;
		params1.topMargin = 350;
		view1.setLayoutParams(params1);
		// 星星的闪烁
		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		// Stars 1 and 2 blink with periods of 1000 ms and 3000 ms, so they drift in and out of
		// step.
		view1.startAnimation(animation);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2
				.getLayoutParams();
		params2.leftMargin = 700;
		params2.topMargin = 500;
		view2.setLayoutParams(params2);
		// 星星的闪烁
		Animation animation2 = new AlphaAnimation(0, 1);
		animation2.setDuration(3000);
		animation2.setRepeatCount(Animation.INFINITE);
		view2.startAnimation(animation2);

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) view3
				.getLayoutParams();
		params3.leftMargin = 600;
		params3.topMargin = 250;
		view3.setLayoutParams(params3);
		// 旋转
		Animation animation3 = UIUtils.getAnimation(mContext,
				R.anim.rotate_center_refresh);
		// This overrides the XML duration, making each cycle of the rotation last 4000 ms with the
		// linear interpolator from getAnimation.
		animation3.setDuration(4000);
		view3.startAnimation(animation3);
	}

	public static void setCloudtDayView(Context mContext, ViewGroup layout,
			ViewGroup layout1) {
		// Clearing first keeps repeated calls from stacking clouds, unlike the other scene
		// methods.
		layout.removeAllViews();
		CloudyDayView view1 = new CloudyDayView(mContext,
				R.drawable.cloudy_day_2, -150, 40, 20);
		CloudyDayView view4 = new CloudyDayView(mContext,
				R.drawable.cloudy_day_3, 0, 60, 30);
		CloudyDayView view3 = new CloudyDayView(mContext,
				R.drawable.cloudy_day_4, 140, 130, 40);

		// Add order sets drawing order: view4 is added last and draws over view1 and view3.
		layout.addView(view1);
		layout.addView(view3);
		layout.addView(view4);

		view1.move();
		view3.move();
		view4.move();

	}

	public static PopupWindow showAlertDialog(final Activity mContext,
			final Class<?> cls) {
		// Inflated with a null parent, so the root's XML layout params are ignored; width and
		// height are set on the popup below.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tooltip_style1, null);
		TextView tipText = (TextView) view
				.findViewById(R.id.tooltip_style1_tip);
		tipText.setText("您还未登陆,是否立即登录？" + "还不是专业用户？" + "没关系，快快联系示例气象服务中心吧！" + "\n"
				+ "联系人：示例联系人" + "\n" + "联系电话：13800000000");
		Button okBtn = (Button) view.findViewById(R.id.tooltip_style1_ok_btn);
		okBtn.setText("登录");
		Button cancelBtn = (Button) view
				.findViewById(R.id.tooltip_style1_cancel_btn);
		cancelBtn.setVisibility(View.VISIBLE);
		/* 创建PopupWindow(内容) */
		final PopupWindow pw = new PopupWindow(view);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		/* 设置PopupWindow可获得焦点 */
		pw.setFocusable(true);
		pw.setOutsideTouchable(false);
		/* 最重要: 一定要给PopupWindow设置一个背景图片 */
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pw.setBackgroundDrawable(dw);

		/* PopupWindow的一些响应方法 */
		okBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 跳转到指定的Activity
				((BaseActivity) mContext).startUpAct(mContext, cls, false, null);
				pw.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		return pw;
	}

	public static PopupWindow showquanxianAlertDialog(Activity mContext,
			final Class<?> cls) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.tooltip_style1, null);
		TextView tipText = (TextView) view
				.findViewById(R.id.tooltip_style1_tip);
		tipText.setText("对不起，你没有此权限" + "\n" + "联系人：示例联系人" + "\n" + "联系电话：13800000000");
		Button okBtn = (Button) view.findViewById(R.id.tooltip_style1_ok_btn);
		// The OK button is hidden, leaving cancel as the only button.
		okBtn.setVisibility(View.GONE);
		Button cancelBtn = (Button) view
				.findViewById(R.id.tooltip_style1_cancel_btn);
		cancelBtn.setVisibility(View.VISIBLE);
		/* 创建PopupWindow(内容) */
		final PopupWindow pw = new PopupWindow(view);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		/* 设置PopupWindow可获得焦点 */
		pw.setFocusable(true);
		pw.setOutsideTouchable(false);
		/* 最重要: 一定要给PopupWindow设置一个背景图片 */
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pw.setBackgroundDrawable(dw);

		/* PopupWindow的一些响应方法 */
		cancelBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		return pw;
	}

	/**
	 * 通过反射获取系统状态栏高度
	 */
	public static int getSystemStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the framework dimension id status_bar_height by reflection and resolves it to
			// pixels; any failure, such as the class or field not being found, is printed and
			// gives 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			result = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
