/*
 * Checks the version gate on the main screen. The remote config value android_version_name is
 * compared with the installed versionName, which the test sets through the shadow package manager.
 * An older installed version makes MainActivity start SplashscreenActivity, with the published
 * version as an extra, and finish; the splash dialog names that version, and its update button
 * opens the package's store page and closes the dialog. An equal or newer installed version leaves
 * the main screen open and starts nothing.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * S7: a newer version published in the remote config (android_version_name) than the one installed
 * sends the user from the main screen to the update prompt, whose button opens the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    @Rule public BackendRule rule = new BackendRule();

    @After
    public void withdraw() {
        // Resets the published version and activates the config again, so the next test does not
        // see 2.1.0.
        FirebaseRemoteConfig.publish("android_version_name", null);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void anOlderInstalledVersionIsSentToTheStore() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        FirebaseRemoteConfig.publish("android_version_name", "2.1.0");
        // 2.0.9 is older than 2.1.0 because its second part is 0 against 1.
        install("2.0.9");
        MainActivity main = ShellSession.openMain();
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashscreenActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("2.1.0", prompt.getStringExtra("android_version_name"));
        assertTrue(main.isFinishing());

        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, prompt).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(ViewIds.message);
        assertEquals(splash.getString(R.string.alert_update_description, "2.1.0"), message.getText().toString());
        Button update = dialog.findViewById(ViewIds.primaryButton);
        assertEquals(splash.getString(R.string.label_update), update.getText().toString());
        update.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSameOrANewerInstalledVersionStaysOnTheMainScreen() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        FirebaseRemoteConfig.publish("android_version_name", "2.1.0");
        // 2.1.0 equals the published version, and 2.10.0 is newer because its second part is 10
        // against 1; each pass opens a new main screen.
        for (String installed : new String[] {"2.1.0", "2.10.0"}) {
            install(installed);
            MainActivity main = ShellSession.openMain();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }

    /** The version of the app installed on this phone. */
    private static void install(String versionName) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes versionName into the package info the shadow package manager hands out, so the
        // app reads this version as installed.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = versionName;
    }
}
