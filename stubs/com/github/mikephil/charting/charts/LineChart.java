// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart: a View that draws each data
// set as a plain polyline (filled below when asked), scaled to the view inside its view-port offsets.
// Q(left, top, right, bottom) = setViewPortOffsets.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import d.f.a.a.c.c;
import d.f.a.a.c.e;
import d.f.a.a.c.h_2;
import d.f.a.a.c.i;
import d.f.a.a.d.i_2;
import d.f.a.a.d.j_2;
import d.f.a.a.d.k_2;

/**
 * Extends View, whereas the library's LineChart is a ViewGroup through BarLineChartBase; legend,
 * description and axes are kept only as objects and are never drawn here.
 */
public class LineChart extends View {
    private final e legend = new e();
    private final c description = new c();
    private final i axisLeft = new i();
    private final i axisRight = new i();
    private final h_2 xAxis = new h_2();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private j_2 data;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    public e getLegend() {
        return legend;
    }

    public c getDescription() {
        return description;
    }

    public i getAxisLeft() {
        return axisLeft;
    }

    public i getAxisRight() {
        return axisRight;
    }

    public h_2 getXAxis() {
        return xAxis;
    }

    /**
     * The flag is stored but no touch handling reads it, while in the library it switches the
     * chart's highlight, drag and zoom gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void Q(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setData(j_2 lineData) {
        data = lineData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, where the library draws its no-data text instead.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (k_2 set : data.getDataSets()) {
            for (i_2 entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float left = offsetLeft, top = offsetTop;
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom;
        float spanX = maxX - minX == 0f ? 1f : maxX - minX;
        float spanY = maxY - minY == 0f ? 1f : maxY - minY;
        // Lines are a fixed 2 dp wide, and circles use a fixed 3 dp radius in the line colour, so
        // a data set's own line width, circle radius and circle colour in the library have no
        // effect here.
        float radius = 3f * getResources().getDisplayMetrics().density;
        for (k_2 set : data.getDataSets()) {
            List<i_2> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path line = new Path();
            float firstX = 0f, lastX = 0f;
            for (int index = 0; index < entries.size(); index++) {
                i_2 entry = entries.get(index);
                float x = left + (entry.getX() - minX) / spanX * width;
                float y = top + height - (entry.getY() - minY) / spanY * height;
                if (index == 0) {
                    line.moveTo(x, y);
                    firstX = x;
                } else {
                    line.lineTo(x, y);
                }
                lastX = x;
            }
            if (set.isDrawFilled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, top + height);
                fill.lineTo(firstX, top + height);
                fill.close();
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(line, linePaint);
            if (set.isDrawCircles()) {
                circlePaint.setColor(set.getColor());
                for (i_2 entry : entries) {
                    float x = left + (entry.getX() - minX) / spanX * width;
                    float y = top + height - (entry.getY() - minY) / spanY * height;
                    canvas.drawCircle(x, y, radius, circlePaint);
                }
            }
        }
    }
}
