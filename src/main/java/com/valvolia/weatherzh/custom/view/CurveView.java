/*
 * Draws a 24-column chart of forecast and real values at a fixed size taken from the screen. Every
 * constructor calls setWH, which sets width to three display widths and height to 60% of the
 * display height, and onMeasure reports that size. onDraw always draws the white grid, and draws
 * the data only after setCurve has been called. Forecast and real values share one vertical scale,
 * built from the minimum and maximum of both series. The column positions need at least 24
 * forecast values, and no more real values than forecast values.
 */
package com.valvolia.weatherzh.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valvolia.weatherzh.bean.Curve;

/**
 * Draws a 24-point forecast curve and the matching real values over a grid.
 */
public class CurveView extends View {
    /**
     * Size in px set by setWH; onDraw takes all of its geometry from these fields, not from
     * getWidth or getHeight.
     */
    private int width;
    private int height;
    /**
     * While null, onDraw draws only the grid.
     */
    private Curve curve;
    /**
     * Appended to each real-value label, for example as a unit; forecast labels get no suffix.
     */
    private String type;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view keeps its triple-width size even inside
        // a narrower container.
        this.setMeasuredDimension(width, height);
    }

    /**
     * Sizes the view to three screen widths and 60% of the screen height.
     *
     * @param context
     */
    public void setWH(Context context) {

        // The context must be an Activity, or the cast throws ClassCastException.
        width = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        height = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight();
        // A 1080 x 1920 display gives 3240 x 1152.
        width = width * 3;
        height = (int) (height * 0.6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Margins of 1/30 of the width and 1/10 of the height: at 3240 x 1152, x runs 108..3132
        // and y runs 115..1036.
        int startX = width / 30;
        int startY = height / 10;
        int endX = (width * 29) / 30;
        int endY = (height * 9) / 10;

        // Six lines spaced 0.8 * height / 5 apart span startY to about endY, for example 1152 *
        // 0.8 / 5 = 184.32 px.
        double heightSteps = (height * 0.8) / 5f;
        // The column width keeps its fraction, 3024 / 23 = 131.47, so labels stay on the grid
        // lines.
        double widthSteps = (width - startX * 2) / 23.0;
        paint.setColor(Color.WHITE);

        // horizontal grid lines
        for (int i = 0; i <= 5; i++) {
            canvas.drawLine(startX, (int) (startY + i * heightSteps), endX,
                    (int) (startY + i * heightSteps), paint);
        }

        // vertical grid lines
        for (int i = 0; i <= 23; i++) {
            // Multiplies before dividing so the integer columns stay within a pixel of the true
            // spacing, for example 3024 * 1 / 23 + 108 = 239.
            canvas.drawLine((endX - startX) * i / 23 + startX, startY, (endX
                    - startX)
                    * i / 23 + startX, endY, paint);
        }
        if (curve != null) {

            // time labels
            paint.setColor(Color.WHITE);
            // Time-label size follows the column width, e.g. 131.47 / 5 = 26.3 px.
            float timeLeftDistance = (float) (widthSteps / 5f);
            paint.setTextSize(timeLeftDistance);

            // Shifts each time label left by a quarter column, for example 131.47 / 4 = 32 px, so
            // the text sits near its grid line; the labels are drawn two text sizes below endY.
            int weiYi = (int) (widthSteps / 4f);
            for (int x = 0; x < curve.times.length; x++) {
                canvas.drawText(curve.times[x], (float) (startX + x * widthSteps
                        - weiYi), endY + 2 * timeLeftDistance, paint);
            }

            float[] pointHForecast = new float[curve.forecast.length];
            float[] pointHReal = new float[curve.real.length];
            // X positions shared by both series, so real[x] lands in the same column as
            // forecast[x].
            float[] pointH = new float[curve.forecast.length];

            // Seeding from forecast[0] means forecast must not be empty; including real in the
            // range keeps both lines inside the grid.
            double maxValue = curve.forecast[0];
            double minValue = curve.forecast[0];
            for (int x = 0; x < curve.forecast.length; x++) {
                if (maxValue < curve.forecast[x])
                    maxValue = curve.forecast[x];
                if (minValue > curve.forecast[x])
                    minValue = curve.forecast[x];
            }
            for (int x = 0; x < curve.real.length; x++) {
                if (maxValue < curve.real[x])
                    maxValue = curve.real[x];
                if (minValue > curve.real[x])
                    minValue = curve.real[x];
            }
            // All values equal (e.g. no rain at all): a range of 1 puts them on the bottom line.
            if (maxValue == minValue)
                maxValue = minValue + 1;

            // map values onto the vertical range between startY and endY
            for (int x = 0; x < curve.forecast.length; x++) {
                // Maps maxValue to startY and minValue to endY, since screen y grows downward.
                // With min 10, max 20, value 15 and a span of 921: 921 * 5 / 10 + 115 = 575.5.
                pointHForecast[x] = (float) ((endY - startY)
                        * (maxValue - curve.forecast[x]) / (maxValue - minValue) + startY);
            }

            for (int x = 0; x < curve.real.length; x++) {
                pointHReal[x] = (float) ((endY - startY)
                        * (maxValue - curve.real[x]) / (maxValue - minValue) + startY);
            }

            // Always fills 24 columns, so forecast must hold at least 24 values.
            for (int x = 0; x < 24; x++) {
                pointH[x] = (endX - startX) * x / 23 + startX;
            }

            // forecast line
            paint.setStrokeWidth(3);
            paint.setColor(Color.RED);
            // 23 segments join the 24 forecast points.
            for (int x = 0; x < 23; x++) {
                canvas.drawLine(pointH[x], pointHForecast[x], pointH[x + 1],
                        pointHForecast[x + 1], paint);
            }

            // real line
            paint.setColor(Color.GREEN);
            // The real line stops at its last value, so real may be shorter than forecast.
            for (int x = 0; x < curve.real.length - 1; x++) {
                canvas.drawLine(pointH[x], pointHReal[x], pointH[x + 1],
                        pointHReal[x + 1], paint);
            }

            // Value labels are 1.5 times the time-label size, about 39.4 px, and are placed up and
            // left of each point by that amount.
            float textLeft = (float) (timeLeftDistance * 1.5);
            paint.setTextSize(textLeft);
            paint.setStrokeWidth(1);

            paint.setColor(Color.RED);
            for (int x = 0; x < curve.forecast.length; x++) {
                canvas.drawText(curve.forecast[x] + "", pointH[x] - textLeft,
                        pointHForecast[x] - textLeft, paint);
            }
            paint.setColor(Color.GREEN);
            for (int x = 0; x < curve.real.length; x++) {
                canvas.drawText(curve.real[x] + type, pointH[x] - textLeft,
                        pointHReal[x] - textLeft, paint);
            }

            // point markers
            paint.setColor(Color.RED);
            // Markers are drawn last so the 6 px circles lie on top of the lines and labels.
            for (int x = 0; x < curve.forecast.length; x++) {
                canvas.drawCircle(pointH[x], pointHForecast[x], 6, paint);
            }
            paint.setColor(Color.GREEN);
            for (int x = 0; x < curve.real.length; x++) {
                canvas.drawCircle(pointH[x], pointHReal[x], 6, paint);
            }
        }
    }

    public CurveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWH(context);
    }

    public CurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWH(context);
    }

    public CurveView(Context context) {
        super(context);
        setWH(context);
    }

    public Curve getCurve() {
        return curve;
    }

    /**
     * Nothing here requests a redraw; the new curve appears on the next onDraw.
     */
    public void setCurve(Curve curve) {
        this.curve = curve;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
