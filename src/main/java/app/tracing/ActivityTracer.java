package app.tracing;

import android.view.View;

/**
 * Tracing hooks of the monitoring agent around item selection and feed refresh. Item selection is
 * reported to the agent's callbacks in d.d.a.c.a; the agent has no refresh hook, so a refresh trace
 * only marks its bounds.
 */
public final class ActivityTracer {

    private ActivityTracer() {
    }

    public static void enterItemSelected(View view, int position) {
        d.d.a.c.a.n(view, position);
    }

    public static void exitItemSelected() {
        d.d.a.c.a.o();
    }

    public static void beginTrace() {
    }

    public static void endTrace() {
    }
}
