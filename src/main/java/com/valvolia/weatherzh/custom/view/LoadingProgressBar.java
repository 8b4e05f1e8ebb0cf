/*
 * Lays out the view_loadingprogressbar content vertically and centred inside this LinearLayout.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.valvolia.weatherzh_pro.R;

/**
 * A spinner with a "loading" caption, from view_loadingprogressbar.
 */
public class LoadingProgressBar extends LinearLayout {

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// With this view as the root, the inflated views become its children directly.
		inflate(context, R.layout.view_loadingprogressbar, this);
	}
}
