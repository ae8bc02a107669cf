/*
 * Draws a CompoundButton's checked state as a pill-shaped track with a circular thumb, reading
 * isChecked() on every draw. Its default size is 50x28 dp, and all shapes are derived from the
 * size it is actually given.
 */
package com.quararia.mobile.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it (CompoundButton),
 * and setChecked calls the OnCheckedChangeListener as well.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50x28 dp default unless the parent imposes an exact size or a
        // smaller limit; at density 2 the default is 100x56 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height is used as both the track's corner radius and the thumb radius, giving
        // round ends.
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // When checked, the thumb centre sits one radius in from the right end; otherwise one
        // radius in from the left. Subtracting 3 px leaves a rim of track around it.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, paint);
    }
}
