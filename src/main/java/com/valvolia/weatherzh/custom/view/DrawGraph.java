/*
 * Plots a high-temperature series (yellow) and a low-temperature series (blue) as joined points
 * with degree labels. Each point sits at x[i], with y equal to height minus 8 px per degree. Call
 * setHighTemp and setlowTempp, then setWidthHeight, which spaces the points at eighths of the
 * width and fixes the zero-degree baseline, before the first draw. onDraw rebuilds its paints
 * through init each time.
 */
package com.valvolia.weatherzh.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.Log;
import android.view.View;

import java.util.List;

public class DrawGraph extends View {
    /**
     * Point marker radius in px.
     */
    private float radius = 8;
    private Paint mLinePaint1;
    private Paint mLinePaint2;
    private Paint mPointPaint;
    private Paint mTextPaint;
    private Paint mbackLinePaint;
    private int[] x;
    private List<Integer> highTemp;
    private List<Integer> lowTemp;
    private int height;

    public DrawGraph(Context context) {
        super(context);
    }

    private void init() {
        mbackLinePaint = new Paint();
        mbackLinePaint.setColor(Color.WHITE);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.WHITE);

        mLinePaint1 = new Paint();
        mLinePaint1.setColor(Color.YELLOW);
        mLinePaint1.setAntiAlias(true);
        mLinePaint1.setStrokeWidth(4);
        mLinePaint1.setStyle(Paint.Style.FILL);

        mLinePaint2 = new Paint();
        mLinePaint2.setColor(Color.BLUE);
        mLinePaint2.setAntiAlias(true);
        mLinePaint2.setStrokeWidth(4);
        mLinePaint2.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(25);
        mTextPaint.setTextAlign(Align.CENTER);
    }

    public void setWidthHeight(int w, int h) {
        // x is sized from highTemp, so highTemp must be set first, and lowTemp must not be longer.
        x = new int[highTemp.size()];
        for (int i = 0; i < highTemp.size(); i++) {
            // For w = 800, the points sit at 100, 200, 300 and so on; the seventh is at 700.
            x[i] = (i + 1) * w / 8;
        }
        // Y of 0 degrees; higher temperatures are drawn above it.
        this.height = h;
        Log.i("tag", "height=====" + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are recreated on every draw.
        init();
        // 8 px per degree: with h = 300, 25 degrees is drawn at 300 - 200 = 100.
        int multiple = 8;
        // y坐标为零时,文字baseline的位置,文字基线
        FontMetrics metrics = mTextPaint.getFontMetrics();
        // Text line height from the font metrics, used to offset the labels.
        float d = metrics.bottom - metrics.top;
        int h = height;
        Log.i("tag", "h=====" + h);
        // High labels use a baseline d/2 below the point's y; low labels use one a full d below
        // it.
        int topTextH = (int) (h - d/2);
        int lowTextH = (int) (h + d);

        for (int i = 0; i < highTemp.size(); i++) {
            float point = -highTemp.get(i) * multiple;
            // A high value of exactly 100 gets no point, label or outgoing segment.
            if (highTemp.get(i) != 100) {
                // The last point has no following segment.
                if (i != highTemp.size() - 1) {
                    float pointNext = -highTemp.get(i + 1) * multiple;
                    canvas.drawLine(x[i], h + point, x[i + 1], h + pointNext,
                            mLinePaint1);
                }
                canvas.drawText(String.valueOf(highTemp.get(i)) + "°",
                        x[i], topTextH + point, mTextPaint);
                canvas.drawCircle(x[i], h + point, radius, mPointPaint);
            }
        }

        for (int i = 0; i < lowTemp.size(); i++) {
            float point = -lowTemp.get(i) * multiple;
            if (i != lowTemp.size() - 1) {
                float pointNext = -lowTemp.get(i + 1) * multiple;
                canvas.drawLine(x[i], h + point, x[i + 1], h + pointNext,
                        mLinePaint2);
            }
            canvas.drawText(String.valueOf(lowTemp.get(i)) + "°", x[i],
                    lowTextH + point, mTextPaint);
            canvas.drawCircle(x[i], h + point, radius, mPointPaint);
        }
    }

    public List<Integer> getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(List<Integer> highTemp) {
        this.highTemp = highTemp;
    }

    public List<Integer> getlowTempp() {
        return lowTemp;
    }

    public void setlowTempp(List<Integer> lowTemp) {
        this.lowTemp = lowTemp;
    }
}
