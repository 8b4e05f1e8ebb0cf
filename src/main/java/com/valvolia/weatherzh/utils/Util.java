package com.valvolia.weatherzh.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

import java.util.Collection;

public class Util {

	/**
	 * True for null, an empty string or an empty collection. Any other object, an int included,
	 * is not empty.
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof String) {
			return ((String) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		return false;
	}

	// 天气现象是否包含关键字
	public static boolean con(String str, String sub) {
		return str.contains(sub);
	}

	/**
	 * Shows a progress dialog with the custom_progress_dialog layout and the given message, and
	 * returns it already showing.
	 */
	public static ProgressDialog customProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.show();
		dialog.setContentView(R.layout.custom_progress_dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.custom_progressdialog_tv);
		tv.setText(message);
		return dialog;
	}

	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	// 隐藏软键盘
	public static void hideInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
				.getWindowToken(), 0);
	}
}
