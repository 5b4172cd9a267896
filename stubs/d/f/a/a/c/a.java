// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components.AxisBase, shortened
// d.f.a.a.c.a): D(draw) = setDrawAxisLine, E(draw) = setDrawGridLines.
package d.f.a.a.c;

public abstract class a extends b {
    protected boolean drawAxisLine = true;
    protected boolean drawGridLines = true;

    public void D(boolean value) {
        drawAxisLine = value;
    }

    public void E(boolean value) {
        drawGridLines = value;
    }
}
