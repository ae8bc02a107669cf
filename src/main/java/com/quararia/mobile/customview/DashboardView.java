/*
 * Draws three arc gauges on one canvas, sized from the view's current width and height. Each
 * setter clamps its value to 0-100 and invalidates. onDraw then calls drawGauge once per gauge
 * with a centre, radius, value and label. One Paint and one RectF are shared by all three calls,
 * so drawGauge sets every paint property it uses before each draw.
 */
package com.quararia.mobile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three arc gauges side by side: speed in the middle (setPercent), rpm on the left
 * (setLeftPercent) and instant fuel use on the right (setRightpercent). Each takes 0-100.
 */
public class DashboardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int percent;
    private int leftPercent;
    private int rightPercent;

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        this.percent = clamp(percent);
        invalidate();
    }

    public void setLeftPercent(int leftPercent) {
        this.leftPercent = clamp(leftPercent);
        invalidate();
    }

    public void setRightpercent(int rightPercent) {
        this.rightPercent = clamp(rightPercent);
        invalidate();
    }

    private int clamp(int value) {
        // Example: 130 becomes 100, and -5 becomes 0.
        return Math.max(0, Math.min(100, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The middle gauge's diameter is 80% of the smaller of half the width and the full height.
        // For example, 400x150 gives min(200, 150) * 0.8 = 120, and the side gauges are then 72.
        float big = Math.min(w / 2, h) * 0.8f;
        float small = big * 0.6f;
        drawGauge(canvas, w / 2, h / 2, big / 2, percent, "速度");
        // Each side gauge touches the middle one's edge horizontally and sits lower by a quarter
        // of its own diameter.
        drawGauge(canvas, w / 2 - big / 2 - small / 2, h / 2 + small / 4, small / 2, leftPercent, "转速");
        drawGauge(canvas, w / 2 + big / 2 + small / 2, h / 2 + small / 4, small / 2, rightPercent, "油耗");
    }

    private void drawGauge(Canvas canvas, float cx, float cy, float r, int value, String label) {
        float stroke = r / 8;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Inset by the stroke width so the thick stroke, which straddles the path, stays inside
        // the circle of radius r.
        rect.set(cx - r + stroke, cy - r + stroke, cx + r - stroke, cy + r - stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // Angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° leaves a 90°
        // gap at the bottom.
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#3F9AE8"));
        // The sweep is proportional to the value: 50 gives 135°, and 100 gives the full 270°.
        canvas.drawArc(rect, 135, 270 * value / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(r / 3);
        // The value sits just below the centre, with the label further down inside the arc's open
        // bottom.
        canvas.drawText(value + "%", cx, cy + r / 9, paint);
        paint.setTextSize(r / 4);
        canvas.drawText(label, cx, cy + r / 1.6f, paint);
    }
}
