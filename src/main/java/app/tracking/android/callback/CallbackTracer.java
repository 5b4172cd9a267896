package app.tracking.android.callback;

import android.view.View;

/**
 * Click and item-selection hooks of the monitoring agent, passed on to its callbacks in d.d.a.c.a.
 */
public final class CallbackTracer {

    private CallbackTracer() {
    }

    public static void onClickEnter(View view) {
        d.d.a.c.a.g(view);
    }

    public static void onClickExit() {
        d.d.a.c.a.h();
    }

    public static void onItemSelectedEnter(View view, int position) {
        d.d.a.c.a.n(view, position);
    }

    public static void onItemSelectedExit() {
        d.d.a.c.a.o();
    }
}
