/*
 * Checks that opening the device mail link in LoginActivity activates this phone for the matching
 * account. Each account is stored with two device rows: another phone, already active, and this
 * phone's device id, inactive and holding the mail hash the link carries. While the link is
 * handled the sign-in button stays invisible; on success MainActivity starts and this phone's row
 * becomes active. Opening the same link a second time shows the e-mail login form and starts
 * nothing.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.ViewIds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.LocaleUtils;

/** L8: the link of the device e-mail (?mail_hash&user_id) activates this phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivationTest {
    @Rule public BackendRule rule = new BackendRule();

    /**
     * Both the stored device rows and the check in active use this context's device id, so each
     * link is matched against this phone.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** An account that uses another phone and has asked to add this one: the mail carries mailHash. */
    private JsonObject accountWaitingForThisPhone(String email, String mailHash) {
        JsonObject user = rule.backend.store.addUser(email, "U2VjcmV0LTE=");
        // Each entry is the device hash, the active flag and the mail hash; the other phone's row
        // gets no mail_hash property.
        for (String[] d : new String[][] {{"other-phone", "true", null}, {LocaleUtils.getDeviceId(context), "false", mailHash}}) {
            JsonObject device = new JsonObject();
            device.addProperty("user_id", user.get("id").getAsInt());
            device.addProperty("hash", d[0]);
            device.addProperty("active", Boolean.parseBoolean(d[1]));
            if (d[2] != null) device.addProperty("mail_hash", d[2]);
            rule.backend.store.list("devices").add(device);
        }
        return user;
    }

    private LoginActivity openLink(JsonObject user, String mailHash) {
        // The link carries the mail hash and the account's id as query parameters and is sent
        // directly to LoginActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/device?mail_hash=" + mailHash
                + "&user_id=" + user.get("id").getAsInt())).setClass(context, LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, link).setup().get();
    }

    /**
     * Returns the active flag of this phone's row for the user, or false when the backend has no
     * such row.
     */
    private boolean active(JsonObject user) {
        for (JsonElement e : rule.backend.store.list("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("user_id").getAsInt() == user.get("id").getAsInt() && d.get("hash").getAsString().equals(LocaleUtils.getDeviceId(context))) {
                return d.get("active").getAsBoolean();
            }
        }
        return false;
    }

    @Test
    public void theMailLinkActivatesThisPhoneAndAStaleLinkShowsTheLoginForm() {
        JsonObject anna = accountWaitingForThisPhone("anna@example.com", "a1b2c3");
        JsonObject marco = accountWaitingForThisPhone("marco@example.com", "d4e5f6");

        // Both accounts share this phone's device id, so each link must activate the row of its
        // own user.
        for (Object[] input : new Object[][] {{anna, "a1b2c3"}, {marco, "d4e5f6"}}) {
            JsonObject user = (JsonObject) input[0];
            LoginActivity login = openLink(user, (String) input[1]);
            // The sign-in button is hidden while the link is being handled.
            assertEquals(View.INVISIBLE, login.findViewById(ViewIds.email_sign_in_button).getVisibility());
            // peek leaves the started intent in the queue for the check on the next line.
            BackendRule.waitFor("activation", () -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(active(user));
        }

        // The same link again (already used) brings the login form back.
        LoginActivity again = openLink(anna, "a1b2c3");
        BackendRule.waitFor("login form", () -> again.findViewById(ViewIds.email_sign_in_button).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(ViewIds.email_input).getVisibility());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
