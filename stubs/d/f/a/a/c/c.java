// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components.Description,
// shortened d.f.a.a.c.c).
package d.f.a.a.c;

public final class c extends b {
}
