package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * One cloud drifting to the right across its parent and coming back in from the left.
 */
public class CloudyDayView extends View {
	private static final int FRAME_MS = 40;
	private final Bitmap cloud;
	private final float density;
	private float x;
	private final float y;
	private final float speed;

	/**
	 * @param left  start position from the left, in dp (may be negative)
	 * @param top   position from the top, in dp
	 * @param speed drift in dp per second
	 */
	public CloudyDayView(Context context, int resId, int left, int top, int speed) {
		super(context);
		cloud = BitmapFactory.decodeResource(getResources(), resId);
		density = getResources().getDisplayMetrics().density;
		this.x = left * density;
		this.y = top * density;
		this.speed = speed * density;
	}

	public void move() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				x += speed * FRAME_MS / 1000f;
				if (getWidth() > 0 && x > getWidth()) {
					x = cloud == null ? 0 : -cloud.getWidth();
				}
				invalidate();
				postDelayed(this, FRAME_MS);
			}
		}, FRAME_MS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cloud != null) {
			canvas.drawBitmap(cloud, x, y, null);
		}
	}
}
