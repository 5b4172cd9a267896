/*
 * Checks what the launcher does with a saved session: LoginChooserActivity reads the profile and
 * token stored through SessionManager and then opens MainActivity, shows a region dialog, or shows
 * the login error. The backend store is seeded with the user and, in the first test, this phone's
 * device, a wallet and a card balance, and results are awaited with BackendRule.waitFor because
 * the chooser's requests are asynchronous. The first test then runs MainActivity through its
 * lifecycle to check that the home widgets fill from the backend's answers.
 */
package com.caltanex.sixthmarketclient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.cardentry.AvailabilityDialogFragment;
import com.caltanex.sixthmarketclient.widget.UserInfoCardView;
import com.caltanex.sixthmarketclient.widget.WalletBalanceView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.LocaleUtils;
import app.dialog.SessionManager;

/** S1: the launcher restores a saved session and opens the main screen, whose home shows the user's data. */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {
    /**
     * A fresh backend per test, seeded directly through rule.backend.store.
     */
    @Rule public BackendRule rule = new BackendRule();

    @Test
    public void savedSessionOpensHomeWithTheStoredProfile() {
        Context context = RuntimeEnvironment.getApplication();
        // The password value is never entered in this test; the session is restored from the token
        // set below.
        JsonObject user = rule.backend.store.addUser("anna@example.com", "c2VjcmV0MQ==");
        user.addProperty("firstname", "Anna");
        user.addProperty("lastname", "Rossi");
        // The numeric id links the device, wallet and card records to this user and becomes the
        // saved profile's userId.
        int id = user.get("id").getAsInt();
        // The account's state on the server: this phone is its device, a wallet, a card balance, a cart.
        JsonObject device = new JsonObject();
        device.addProperty("user_id", id);
        // The device hash equals this phone's id, so the restored session runs on a device the
        // account already has.
        device.addProperty("hash", LocaleUtils.getDeviceId(context));
        device.addProperty("active", true);
        rule.backend.store.list("devices").add(device);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("user_id", id);
        wallet.addProperty("user_level", 3);
        wallet.addProperty("points", 120);
        wallet.addProperty("points_available", 120);
        // Given as the string "15.5"; the home shows it with two decimals after the symbol, "€
        // 15.50".
        wallet.addProperty("citizen_income_available", "15.5");
        wallet.addProperty("currency", "EUR");
        wallet.addProperty("currency_symbol", "€");
        rule.backend.store.list("wallets").add(wallet);
        JsonObject card = new JsonObject();
        card.addProperty("user_id", id);
        // In cents: 1999 is shown as 19.99.
        card.addProperty("amount", 1999);
        rule.backend.store.list("card_balances").add(card);
        // The saved session: the profile id and the token of an earlier login.
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(id);
        saved.email = "anna@example.com";
        saved.country = "it";
        SessionManager.setProfile(context, saved);
        // A token minted by the store for this id, so the backend accepts it, unlike the invented
        // token in the last test.
        SessionManager.setAccessToken(context, rule.backend.store.newToken(id));

        LoginChooserActivity chooser = Robolectric.buildActivity(LoginChooserActivity.class).setup().get();
        BackendRule.waitFor("main screen", () -> shadowOf(chooser).peekNextStartedActivity() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved profile had no first name, so this value can only come from the server's
        // answer during the restore.
        assertEquals("Anna", SessionManager.getProfile(context).firstname);

        // The window is attached before the fragments start, as on a phone, where the answers of
        // the first load come long after it: the home drops a blog feed it gets while not shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().visible().start().postCreate(null).resume().get();
        WalletBalanceView balance = main.findViewById(R.id.walletBalance);
        // Wallet and card balance arrive from separate requests, so both are awaited before any
        // exact check.
        BackendRule.waitFor("home data", () -> balance.getBalance().contains("19") && balance.getCredits().contains("15"));
        UserInfoCardView info = main.findViewById(R.id.userInfoCard);
        // trim drops any space left at either end when the first and last names are joined.
        assertEquals("Anna Rossi", info.getName().trim());
        assertEquals("120", info.getPoints());
        assertEquals("€ 15.50", balance.getCredits());
        // The card balance is in cents; its currency sign shows once the wallet has answered first.
        assertTrue(balance.getBalance(), balance.getBalance().endsWith(" 19.99"));
        // The blog list holds the two posts of the feed, and this phone's push token was registered.
        RecyclerView blog = main.findViewById(R.id.recyclerBlog);
        // The adapter is set only once the feed arrives, so both the null check and the count are
        // polled.
        BackendRule.waitFor("blog", () -> blog.getAdapter() != null && blog.getAdapter().getItemCount() == 2);
        BackendRule.waitFor("push token", () -> rule.backend.store.list("push_devices").size() == 1);
    }

    @Test
    public void anEuAccountOpenedInTheUsIsToldOfItsStore() {
        ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // The backend now reports the US, while the account's saved profile is from the EU side,
        // which leads to the availability dialog instead of the main screen.
        rule.backend.store.country = "us";
        LoginChooserActivity chooser = Robolectric.buildActivity(LoginChooserActivity.class).setup().get();
        AvailabilityDialogFragment[] dialog = {null};
        // Polls the fragment list for an AvailabilityDialogFragment whose view exists; the
        // one-element array lets the lambda hand the found fragment back, since captured locals
        // must be effectively final.
        BackendRule.waitFor("region dialog", () -> {
            for (Fragment f : chooser.getSupportFragmentManager().getFragments()) {
                if (f instanceof AvailabilityDialogFragment && f.getView() != null) dialog[0] = (AvailabilityDialogFragment) f;
            }
            return dialog[0] != null;
        });
        assertEquals(chooser.getString(R.string.attention), ((TextView) dialog[0].getView().findViewById(R.id.titleView)).getText().toString());
        assertEquals(chooser.getString(R.string.from_eu_to_us), ((TextView) dialog[0].getView().findViewById(R.id.contentText)).getText().toString());
        // The dialog replaces navigation: no activity was started.
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsShowsTheLoginError() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = rule.backend.store.addUser("anna@example.com", "c2VjcmV0MQ==");
        UserProfile saved = new UserProfile();
        // Here the profile takes the store's user_id field as a string.
        saved.userId = user.get("user_id").getAsString();
        saved.email = "anna@example.com";
        saved.country = "it";
        SessionManager.setProfile(context, saved);
        // A token the store never issued, so the server rejects the restore.
        SessionManager.setAccessToken(context, "token-of-an-old-login");

        LoginChooserActivity chooser = Robolectric.buildActivity(LoginChooserActivity.class).setup().get();
        // The error dialog appears only after the backend refuses the token, so it is awaited.
        BackendRule.waitFor("error dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.message);
        assertEquals(chooser.getString(R.string.login_error), message.getText().toString());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
    }
}
