package lib.tracing.android.callback;

import android.view.View;

/**
 * The monitoring agent's hooks of app.tracing.agent.callback.ActivityTracer, with the click hooks
 * under the names this package's callers use. Each click start is paired with its end by the caller.
 */
public final class ActivityTracer extends app.tracing.agent.callback.ActivityTracer {

    private ActivityTracer() {
    }

    public static void traceClickStart(View view) {
        onClickEnter(view);
    }

    public static void traceClickEnd() {
        onClickExit();
    }
}
