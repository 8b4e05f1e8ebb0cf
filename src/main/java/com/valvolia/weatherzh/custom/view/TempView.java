/*
 * Scales both temperature lists to one shared range between a top band and a bottom band. drawLine
 * then plots each list as points joined by segments, one column per index. Each setter stores its
 * list and calls invalidate, so onDraw always draws the latest data. Nothing is drawn until both
 * temperature lists are set and at least one of them is non-empty.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Temperature trend: a line of daily highs above a line of daily lows, one column per day, with
 * the day labels along the bottom.
 */
public class TempView extends View {
	private List<Integer> mTopTemp;
	private List<Integer> mLowTemp;
	private List<String> weeks;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public TempView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setmTopTemp(List<Integer> topTemp) {
		this.mTopTemp = topTemp;
		invalidate();
	}

	public void setmLowTemp(List<Integer> lowTemp) {
		this.mLowTemp = lowTemp;
		invalidate();
	}

	public void setWeeks(List<String> weeks) {
		this.weeks = weeks;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTopTemp == null || mLowTemp == null) {
			return;
		}
		// The column count follows the longer list, so lists of different lengths still share the
		// same column width.
		int n = Math.max(mTopTemp.size(), mLowTemp.size());
		if (n == 0) {
			return;
		}
		// The minimum and maximum are taken over both lists together, so the high and low lines
		// use one vertical scale.
		int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
		for (int t : mTopTemp) { max = Math.max(max, t); min = Math.min(min, t); }
		for (int t : mLowTemp) { max = Math.max(max, t); min = Math.min(min, t); }
		float colW = getWidth() / (float) n;
		float text = textPaint.getTextSize();
		// Two text heights are reserved above for the high labels and three below for the low
		// labels and the day names.
		float top = 2 * text, bottom = getHeight() - 3 * text;
		// Pixels per degree. For example, with max 30, min 20 and a band 200 px tall, the scale is
		// 20 px per degree. When max equals min, the scale is 0, so every point sits on the bottom
		// line and nothing is divided by zero.
		float unit = max == min ? 0 : (bottom - top) / (max - min);
		// A negative offset places the high labels above their points; the positive offset below
		// puts the low labels under theirs.
		drawLine(canvas, mTopTemp, Color.rgb(255, 170, 0), colW, bottom, unit, min, -text / 2);
		drawLine(canvas, mLowTemp, Color.rgb(80, 180, 255), colW, bottom, unit, min, text * 1.5f);
		if (weeks != null) {
			// Day labels stop at whichever is shorter, the weeks list or the column count.
			for (int i = 0; i < weeks.size() && i < n; i++) {
				canvas.drawText(weeks.get(i), colW * (i + 0.5f), getHeight() - text / 2, textPaint);
			}
		}
	}

	private void drawLine(Canvas canvas, List<Integer> temps, int color, float colW, float bottom,
			float unit, int min, float labelDy) {
		linePaint.setColor(color);
		float px = 0, py = 0;
		for (int i = 0; i < temps.size(); i++) {
			float x = colW * (i + 0.5f);
			// Screen y grows downward, so higher temperatures sit higher. For example, 25 with min
			// 20 at 20 px per degree is drawn 100 px above the bottom.
			float y = bottom - (temps.get(i) - min) * unit;
			// The first point has no earlier point to join, so only from the second point on is a
			// segment drawn back to the one before.
			if (i > 0) {
				canvas.drawLine(px, py, x, y, linePaint);
			}
			canvas.drawCircle(x, y, 3 * density, linePaint);
			canvas.drawText(temps.get(i) + "°", x, y + labelDy, textPaint);
			px = x;
			py = y;
		}
	}
}
