// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components.ComponentBase,
// shortened d.f.a.a.c.b): g(enabled) = setEnabled, h(color) = setTextColor.
package d.f.a.a.c;

import android.graphics.Color;

public abstract class b {
    protected boolean enabled = true;
    protected int textColor = Color.BLACK;

    public void g(boolean value) {
        enabled = value;
    }

    public void h(int color) {
        textColor = color;
    }
}
