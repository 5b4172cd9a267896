package app.tracing.agent.callback;

import android.view.View;

/**
 * Lifecycle and click hooks of the monitoring agent, passed on to its callbacks in d.d.a.c.a.
 * Each enter call is paired with its exit call by the caller.
 */
public class ActivityTracer {

    protected ActivityTracer() {
    }

    public static void onClickEnter(View view) {
        d.d.a.c.a.g(view);
    }

    public static void onClickExit() {
        d.d.a.c.a.h();
    }

    public static void onCreate(Object owner) {
        d.d.a.c.a.i(owner);
    }

    public static void onStart(Object owner) {
        d.d.a.c.a.C(owner);
    }

    public static void onResume(Object owner) {
        d.d.a.c.a.B(owner);
    }

    public static void onPostCreate(Object owner) {
        d.d.a.c.a.w(owner);
    }

    public static void onPostResume(Object owner) {
        d.d.a.c.a.x(owner);
    }

    public static void onRestart(Object owner) {
        d.d.a.c.a.A(owner);
    }

    public static void onPause(Object owner) {
        d.d.a.c.a.v(owner);
    }

    public static void onStop(Object owner) {
        d.d.a.c.a.D(owner);
    }

    public static void onDestroy(Object owner) {
        d.d.a.c.a.k(owner);
    }
}
