/*
 * Checks the cold start of the app under Robolectric. The Application must be SxcApplication and
 * the same object as its companion instance. The manifest must declare exactly one launcher
 * activity for the package, LoginChooserActivity, which is then built from the launcher intent.
 * With no stored session it must show its four buttons, each with a click listener, hide its
 * progress view, and stay open without starting another activity.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.SxcApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as a phone starts it: the Application, then the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheLoginChooser() throws Exception {
        assertSame(SxcApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertSame(RuntimeEnvironment.getApplication(), SxcApplication.Companion.getInstance());

        // Limiting the launcher intent to the app's package means only the app's own activities
        // are resolved.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        Class<? extends Activity> cls = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        assertSame(LoginChooserActivity.class, cls);

        // Builds the resolved class from the same launcher intent, now pointed at that class.
        Activity activity = Robolectric.buildActivity(cls, main.setClass(RuntimeEnvironment.getApplication(), cls))
                .setup().get();
        // Runs work posted to the main looper during setup before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[] {R.id.registerButton, R.id.facebookButton, R.id.amazonButton, R.id.backButton}) {
            Button button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
        }
        assertEquals("Register", ((Button) activity.findViewById(R.id.registerButton)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
        // No session is stored, so the chooser stays open rather than moving on to the main screen.
        assertTrue(!activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
