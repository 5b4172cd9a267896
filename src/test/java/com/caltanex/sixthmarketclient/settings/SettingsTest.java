/*
 * Drives SettingsActivity against the rule's backend: the password-reset mail, the
 * fingerprint-guarded switches, the device list with removal, and the terms tab. signIn seeds a
 * stored account and saves its profile and token, so each screen behaves as for a signed-in user.
 * openSettings builds a fresh screen each time it is called. The fingerprint test installs
 * DeviceKeyStore, and the After method uninstalls it following every test. The device helpers add
 * rows to the store's devices list and drive a row's popup menu and confirmation dialog.
 */
package com.caltanex.sixthmarketclient.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;

import app.dialog.LocaleUtils;
import app.dialog.PreferencesStore;
import app.dialog.SessionManager;

/** T1-T3: the settings screen (drawer "Settings"): password reset, fingerprint switches, devices, terms. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Gives each test a backend store to seed with users, tokens, devices and mails.
     */
    @Rule public BackendRule rule = new BackendRule();

    @After
    public void removeKeyStore() {
        // Runs after every test, including those that never installed the store; uninstall
        // tolerates a missing provider.
        DeviceKeyStore.uninstall();
    }

    /** Stores an account whose session is saved on this phone, as after a login. */
    private int signIn(String email, String firstname) {
        Context context = RuntimeEnvironment.getApplication();
        // Each call adds a new stored user; the returned id is what device rows use to belong to
        // this account.
        JsonObject user = rule.backend.store.addUser(email, "c2VjcmV0MQ==");
        user.addProperty("firstname", firstname);
        user.addProperty("lastname", "Rossi");
        int id = user.get("id").getAsInt();
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(id);
        saved.email = email;
        saved.firstname = firstname;
        saved.lastname = "Rossi";
        saved.country = "it";
        // Saving overwrites any earlier session, so the latest signIn decides whose screen opens.
        SessionManager.setProfile(context, saved);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(id));
        return id;
    }

    private static SettingsActivity openSettings() {
        // setup runs the whole create, start, resume and visible sequence before the views are
        // read.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void resetPasswordMailsTheSignedInAccountAndRefusesAnUnknownOne() {
        // Both accounts are signed in one after the other; each must get its own mail, which
        // checks that the current session's address is used.
        for (String email : new String[] {"anna@example.com", "marco@example.com"}) {
            signIn(email, "Anna");
            SettingsActivity settings = openSettings();
            TextView answer = settings.findViewById(R.id.txtMailResponse);
            settings.findViewById(R.id.btnChangePassword).performClick();
            // The answer text starts empty, so any text at all means the reply has been shown.
            BackendRule.waitFor("mail sent to " + email, () -> answer.getText().length() > 0);
            assertEquals(settings.getString(R.string.label_email_sent), answer.getText().toString());
            assertEquals(Color.GREEN, answer.getCurrentTextColor());
            // The newest mail is the last element of the store's mails list.
            JsonElement last = rule.backend.store.list("mails").get(rule.backend.store.list("mails").size() - 1);
            assertEquals(email, last.getAsJsonObject().get("to").getAsString());
        }

        // A session whose address the server does not know (the account was closed) is refused.
        signIn("gone@example.com", "Gino");
        // The stored user is deleted while the saved session still holds its address and token.
        rule.backend.store.users.values().removeIf(u -> u.get("email").getAsString().equals("gone@example.com"));
        SettingsActivity settings = openSettings();
        TextView answer = settings.findViewById(R.id.txtMailResponse);
        settings.findViewById(R.id.btnChangePassword).performClick();
        BackendRule.waitFor("refusal", () -> answer.getText().length() > 0);
        assertEquals(settings.getString(R.string.not_active_account), answer.getText().toString());
        assertEquals(Color.RED, answer.getCurrentTextColor());
        // Only the two mails from the loop exist; the refused request added none.
        assertEquals(2, rule.backend.store.list("mails").size());
    }

    @Test
    public void aFingerprintSwitchChangesOnlyWhenTheFingerprintIsRecognised() {
        // The phone has a fingerprint sensor with an enrolled finger, and its hardware key store.
        Context context = RuntimeEnvironment.getApplication();
        // Feature flag, hardware and an enrolled finger are all set, so the fingerprint card is
        // shown.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        // Installed before the screen opens, so the key store is present whenever the screen first
        // asks for it.
        DeviceKeyStore.install();
        signIn("anna@example.com", "Anna");

        SettingsActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cardViewFingerprint).getVisibility());
        CheckBox open = settings.findViewById(R.id.cbFingerprintOpen);
        CheckBox shop = settings.findViewById(R.id.cbFingerprintShop);
        CheckBox download = settings.findViewById(R.id.cbFingerprintDownload);

        // Recognised: the new value is stored.
        open.performClick();
        // The click raises a prompt; the stored value changes only after the prompt answers.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(settings.getMainLooper()).idle();
        assertTrue(open.isChecked());
        assertTrue(PreferencesStore.isFingerprintOpenEnabled(context));

        download.performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(settings.getMainLooper()).idle();
        assertTrue(PreferencesStore.isFingerprintDownloadEnabled(context));

        // Not recognised: the box goes back and nothing is stored.
        shop.performClick();
        // The click ticks the box at once; a failed prompt must undo that tick.
        assertTrue(shop.isChecked());
        ShadowBiometricPrompt.failCurrentSessionOnce();
        shadowOf(settings.getMainLooper()).idle();
        assertFalse(shop.isChecked());
        assertFalse(PreferencesStore.isFingerprintShopEnabled(context));

        // Cancelled while turning one off: it stays on.
        open.performClick();
        ShadowBiometricPrompt.cancelCurrentSession();
        shadowOf(settings.getMainLooper()).idle();
        assertTrue(open.isChecked());
        assertTrue(PreferencesStore.isFingerprintOpenEnabled(context));

        // Opened again, the screen shows the stored switches.
        SettingsActivity again = openSettings();
        assertTrue(((CheckBox) again.findViewById(R.id.cbFingerprintOpen)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbFingerprintShop)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbFingerprintDownload)).isChecked());
    }

    /**
     * Every device is active and has fixed first and last connection times, so the date format
     * shown on screen can be checked.
     */
    private JsonObject device(int userId, String hash, String type, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("hash", hash);
        d.addProperty("active", true);
        d.addProperty("type", type);
        d.addProperty("name", name);
        d.addProperty("first_connection", "2024-03-05 09:15:00");
        d.addProperty("last_connection", "2024-06-30 18:40:00");
        rule.backend.store.list("devices").add(d);
        return d;
    }

    /**
     * Searches only the rows currently attached to the list, so a row scrolled off screen would
     * not be found.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtDeviceName)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /** Deletes a row through its menu and the confirmation dialog; gives the dialog that answers. */
    private static TextView remove(ListView list, String name) {
        rowOf(list, name).findViewById(R.id.btnMenu).performClick();
        // Runs the popup's item with this id directly, without showing the menu; the confirmation
        // dialog it opens is checked next.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1000, 0);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(list.getContext().getString(R.string.dialog_delete_device),
                ((TextView) confirm.findViewById(ViewIds.message)).getText().toString());
        confirm.findViewById(ViewIds.primaryButton).performClick();
        // Waits for a different dialog that is showing, either the deletion notice or the refusal.
        BackendRule.waitFor("answer for " + name, () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(ViewIds.message);
    }

    @Test
    public void devicesAreListedAndRemovedButNotTheLastOne() {
        // Another account's device is not listed.
        device(signIn("marco@example.com", "Marco"), "marco-hash", "android", "Marco's phone");
        int id = signIn("anna@example.com", "Anna");
        // This device uses the phone's own device id, so it is the one left when the other two are
        // removed.
        device(id, LocaleUtils.getDeviceId(RuntimeEnvironment.getApplication()), "android", "Pixel 7");
        device(id, "tablet-hash", "tablet", "Galaxy Tab");
        device(id, "pc-hash", "desktop", "Office PC");

        SettingsActivity settings = openSettings();
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        assertEquals(settings.getString(R.string.label_devices), tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ViewPager pager = settings.findViewById(R.id.container);
        assertEquals(1, pager.getCurrentItem());
        ListView list = settings.findViewById(R.id.listViewDevices);
        // Three rows are expected: this account's devices, not the other account's.
        BackendRule.waitFor("device list", () -> list.getAdapter() != null && list.getChildCount() == 3);
        View tablet = rowOf(list, "Galaxy Tab");
        // A stored year-month-day timestamp with seconds is shown as day/month/year, a dash, then
        // hours and minutes.
        assertEquals("05/03/2024 - 09:15", ((TextView) tablet.findViewById(R.id.txtFirstConnection)).getText().toString());
        assertEquals("30/06/2024 - 18:40", ((TextView) tablet.findViewById(R.id.txtLastConnection)).getText().toString());

        for (String name : new String[] {"Galaxy Tab", "Office PC"}) {
            TextView answer = remove(list, name);
            assertEquals(settings.getString(R.string.label_device_deleted, name), answer.getText().toString());
            // Lets the list refresh after each removal before the next row is looked up.
            shadowOf(settings.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Pixel 7", ((TextView) list.getChildAt(0).findViewById(R.id.txtDeviceName)).getText().toString());

        // The account's last device stays.
        TextView refused = remove(list, "Pixel 7");
        assertEquals(settings.getString(R.string.label_device_cant_be_removed), refused.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        // Two devices remain in the store: the other account's and this account's last one.
        assertEquals(2, rule.backend.store.list("devices").size());
    }

    @Test
    public void theTermsTabShowsThePolicyWithItsLinks() {
        signIn("anna@example.com", "Anna");
        SettingsActivity settings = openSettings();
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        assertEquals(settings.getString(R.string.label_terms_conditions), tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        // Idling lets the pager lay out the terms page before its text is read.
        shadowOf(settings.getMainLooper()).idle();
        TextView policy = settings.findViewById(R.id.txtPrivacyPolicy);
        assertTrue(policy.getText().toString(), policy.getText().toString().startsWith("Privacy policy"));
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), URLSpan.class);
        // The policy text must contain exactly two link spans, a mail link and a web link.
        assertEquals(2, links.length);
        assertEquals("mailto:privacy@marketplace.example", links[0].getURL());
        assertEquals("https://www.marketplace.example/privacy", links[1].getURL());
    }
}
