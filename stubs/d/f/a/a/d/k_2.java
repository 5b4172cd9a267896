// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data.LineDataSet, shortened
// d.f.a.a.d.k_2): the entries of one line and how it is drawn. n0 = setColor, p0 = setValueTextColor,
// x0 = setFillAlpha, w0 = setDrawFilled, y0 = setFillColor, z0 = setDrawCircles, o0 = setDrawValues.
package d.f.a.a.d;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    private final List<i_2> entries;
    private final String label;
    int color = Color.BLUE;
    int valueTextColor = Color.BLACK;
    int fillAlpha = 85;
    boolean drawFilled;
    int fillColor = Color.BLUE;
    boolean drawCircles = true;
    boolean drawValues = true;

    public k_2(List<i_2> entries, String label) {
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public List<i_2> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public void n0(int value) {
        color = value;
    }

    public void p0(int value) {
        valueTextColor = value;
    }

    public void x0(int alpha) {
        fillAlpha = alpha;
    }

    public void w0(boolean value) {
        drawFilled = value;
    }

    public void y0(int value) {
        fillColor = value;
    }

    public void z0(boolean value) {
        drawCircles = value;
    }

    public void o0(boolean value) {
        drawValues = value;
    }
}
