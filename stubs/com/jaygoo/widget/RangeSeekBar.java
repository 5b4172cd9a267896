// Stand-in for com.jaygoo.widget.RangeSeekBar: a single-thumb seek bar over the range [min, max] whose
// indicator text is the value put into the format string; drawn as a track, a thumb and the indicator.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Has a single thumb only, while the library's bar also has a two-thumb range mode and step marks.
 */
public class RangeSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0f;
    private float max = 100f;
    private float value = 0f;
    private String indicatorFormat = "%s";

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4f * density);
        thumbPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndicatorTextStringFormat(String format) {
        indicatorFormat = format;
        invalidate();
    }

    public void setRange(float minValue, float maxValue) {
        min = minValue;
        // A maximum below the minimum is raised to it, leaving one value, but the library's
        // setRange throws IllegalArgumentException unless max exceeds min.
        max = Math.max(minValue, maxValue);
        value = clamp(value);
        invalidate();
    }

    public void setProgress(float progress) {
        value = clamp(progress);
        invalidate();
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private String indicatorText() {
        String number = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        return String.format(indicatorFormat, number);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = getHeight() / 6f;
        float width = getWidth() - 2 * radius;
        if (width > 0 && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // Dragging moves the value but tells no listener, while the library reports changes
            // through OnRangeChangedListener.
            setProgress(min + (event.getX() - radius) / width * (max - min));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 6f;
        float trackY = getHeight() * 2f / 3f;
        float width = getWidth() - 2 * radius;
        float fraction = max > min ? (value - min) / (max - min) : 0f;
        float thumbX = radius + fraction * width;
        canvas.drawLine(radius, trackY, getWidth() - radius, trackY, trackPaint);
        canvas.drawCircle(thumbX, trackY, radius, thumbPaint);
        canvas.drawText(indicatorText(), thumbX, trackY - radius - textPaint.descent(), textPaint);
    }
}
