package com.caltanex.sixthmarketclient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import standin.backend.Backend;

/** Runs the stand-in backend (stubs/standin/backend) for one test and points the app at it. */
public class BackendRule extends ExternalResource {
    public Backend backend;

    @Override
    protected void before() throws Throwable {
        // The default ViewModel factory keeps the first test's Application in a static field, so
        // AndroidViewModels of later tests would read that Application's preferences.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // FileProvider keeps the paths of the first test's data folder in a static cache.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // The session keeps the profile in memory once read: an earlier test's account is not this one's.
        java.lang.reflect.Field profile = app.dialog.SessionManager.class.getDeclaredField("cachedProfile");
        profile.setAccessible(true);
        profile.set(null, null);
        // The snackbar queue is static too: a snackbar an earlier test left on screen would hold
        // back this test's until its (never ending) exit animation is over.
        java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // A spinner tells its listener of a new selection on its next layout, as on a phone; by
        // default Robolectric tells it at once, inside setSelection (the shop calls it before it
        // has made its view model).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = Backend.start();
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Runs the main looper until no call has reached the backend for half a second: a screen's start has had its answers. */
    public void settle() {
        long[] last = {0, -1};
        waitFor("the calls to settle", () -> {
            if (backend.calls.size() != last[1]) {
                last[1] = backend.calls.size();
                last[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[0] > 500;
        });
    }

    /**
     * Runs the main looper until the condition holds: the backend answers on its own threads and
     * the app hands the answer to the main thread. Fails after 10 seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
