/*
 * Renders views that are not on screen, such as pop-up layouts for map overlays, into bitmaps, and
 * wraps bitmaps as drawables.
 */
package com.valvolia.weatherzh.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 地图覆盖物用的工具
 */
public class BMapUtil {

	/**
	 * 把未加入界面的 View（如泡泡布局）画成 Bitmap
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Drops any earlier cache so the bitmap reflects the view's current content.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// A view that is not attached has never been laid out, so it is measured and laid out here
		// to give the cache a size.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
