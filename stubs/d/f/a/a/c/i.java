// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis, shortened
// d.f.a.a.c.i).
package d.f.a.a.c;

public final class i extends a {
}
