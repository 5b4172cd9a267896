// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend, shortened
// d.f.a.a.c.e).
package d.f.a.a.c;

public final class e extends b {
}
