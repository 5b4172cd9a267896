// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data.Entry, shortened d.f.a.a.d.i_2):
// one point (x, y). f() = getX.
package d.f.a.a.d;

public class i_2 {
    private final float x;
    private final float y;

    public i_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float f() {
        return x;
    }

    public float getY() {
        return y;
    }
}
