// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis, shortened
// d.f.a.a.c.h_2): K(position) = setPosition; the nested a = XAxisPosition.
package d.f.a.a.c;

public final class h_2 extends d.f.a.a.c.a {
    private a position = a.TOP;

    public enum a {
        TOP, BOTTOM
    }

    public void K(a newPosition) {
        position = newPosition;
    }
}
