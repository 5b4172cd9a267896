package app.tracking.agent.callback;

import android.view.View;

/**
 * Click hooks of the monitoring agent, passed on to its callbacks in d.d.a.c.a. Callers pair each
 * enter with an exit in a finally block.
 */
public final class ActivityTracer {

    private ActivityTracer() {
    }

    public static void enter(View view) {
        d.d.a.c.a.g(view);
    }

    public static void exit() {
        d.d.a.c.a.h();
    }
}
