/*
 * Drives the account screen the way a user reaches it, through the side drawer. It covers the
 * badges and friends tabs with search, an avatar from the library and then the camera, profile
 * edits with promo code sharing, and e-mail invitations. Each test creates users with ShellSession
 * against the BackendRule's fake store and seeds extra rows with add. fromDrawer taps a drawer
 * row, takes the intent Robolectric recorded and builds AccountActivity from it by hand, because
 * started activities are only recorded, not run. Asynchronous results are awaited with
 * BackendRule.waitFor, and the store's JSON lists show what reached the backend.
 */
package com.caltanex.sixthmarketclient.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;
import com.caltanex.sixthmarketclient.cardentry.EmailDialogFragment;
import com.caltanex.sixthmarketclient.orange.OrangeActivity;
import com.caltanex.sixthmarketclient.social.FriendActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.dialog.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My account, reached from the side drawer as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    /**
     * A fresh BackendRule per test method; every ShellSession and every add writes into its store.
     */
    @Rule public BackendRule rule = new BackendRule();

    /** The drawer's Badges and Friends open my account on their tab; the friends are searched and opened. */
    @Test
    public void theDrawerOpensBadgesAndFriendsAndTheFriendsAreSearched() {
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        ShellSession luca = ShellSession.of(rule, "luca@example.com", "Luca", "Verdi");
        // Anna is created last, and the badges and friends checked below are hers.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Each friendship is seeded as two directed rows, Anna to the friend and the friend to
        // Anna; Marco and Luca get no row between them.
        for (int[] pair : new int[][]{{anna.id, marco.id}, {marco.id, anna.id}, {anna.id, luca.id}, {luca.id, anna.id}}) {
            add("friendships", "{user_id: %d, friend_id: %d}", pair[0], pair[1]);
        }
        // The count is stored as the string '3'; the badge row is expected to render it as "x 3".
        add("badges", "{user_id: %d, badge_name: citizen, badge_count: '3', earn_date: '2024-03-05 10:00:00'}", anna.id);
        MainActivity main = ShellSession.openMain();

        AccountActivity badges = fromDrawer(main, 1);
        // Drawer position 1 lands on the pager's page at index 2, where the badge list is;
        // position 2 below lands on index 1, the friends list.
        assertEquals(2, ((ViewPager) badges.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView badgeList = badges.findViewById(R.id.listBadges);
        // The badge list fills asynchronously, so the wait holds until the RecyclerView has laid
        // out exactly one row.
        BackendRule.waitFor("the badge", () -> badgeList.getChildCount() == 1);
        assertEquals("x 3", ((TextView) badgeList.getChildAt(0).findViewById(R.id.txtBadgeCount)).getText().toString());

        AccountActivity account = fromDrawer(main, 2);
        assertEquals(1, ((ViewPager) account.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView friends = account.findViewById(R.id.listFriends);
        // The expected order, Marco then Luca, is the order the friendships were seeded; any other
        // order from the backend or adapter makes this wait fail.
        BackendRule.waitFor("both friends", () -> names(friends).equals(List.of("Marco Bianchi", "Luca Verdi")));
        android.view.Menu menu = ((Toolbar) account.findViewById(R.id.toolbar)).getMenu();
        // The item is polled for both presence and visibility, because getActionView on a missing
        // item would throw before the search could be used.
        BackendRule.waitFor("the search action", () -> menu.findItem(R.id.action_search) != null && menu.findItem(R.id.action_search).isVisible());
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // setQuery with submit false filters as typed. The lowercase "verd" and "bian" must match
        // "Verdi" and "Bianchi", so the filter has to ignore case and match inside the full name.
        search.setQuery("verd", false);
        BackendRule.waitFor("Luca alone", () -> names(friends).equals(List.of("Luca Verdi")));
        search.setQuery("bian", false);
        BackendRule.waitFor("Marco alone", () -> names(friends).equals(List.of("Marco Bianchi")));

        // After the "bian" filter, child 0 is Marco's row; his id reaches FriendActivity as the
        // string extra FRIEND_ID.
        friends.getChildAt(0).performClick();
        Intent profile = shadowOf(account).getNextStartedActivity();
        assertEquals(FriendActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(marco.id), profile.getStringExtra("FRIEND_ID"));
    }

    /**
     * Fills the format with values, parses the result with Gson's lenient JsonParser, which
     * accepts the unquoted keys and words the callers write, and appends it to the named list. For
     * example, add("friendships", "{user_id: %d, friend_id: %d}", 5, 9) stores
     * {"user_id":5,"friend_id":9}.
     */
    private void add(String list, String json, Object... values) {
        rule.backend.store.list(list).add(JsonParser.parseString(String.format(json, values)));
    }

    /** Taps the side drawer's item at position and starts the account screen it asks for. */
    static AccountActivity fromDrawer(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.listViewMenu);
        // getView builds a fresh row for the position so performItemClick gets a real view; the
        // position is passed again as the row id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        // The condition is true at once; the call only lets waitFor do whatever it runs before
        // checking, so the drawer's response is settled when the started intent is read.
        BackendRule.waitFor("drawer item " + position, () -> true);
        // The drawer starts the account screen for a result. That entry is popped, and
        // clearNextStartedActivities drops any others so later getNextStartedActivity calls see
        // only what follows.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).clearNextStartedActivities();
        // The intent is the only thing that differs between drawer positions, so it alone decides
        // which tab the built activity opens on.
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    /**
     * Only rows the RecyclerView has attached as children are read, so the list holds the visible
     * friend names in screen order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtFriendName)).getText().toString());
        }
        return names;
    }

    /** My avatar from the library, then from the camera: uploaded, stored and opened from my profile. */
    @Test
    public void aLibraryPictureThenACameraPhotoBecomeMyAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Storage and camera permissions are granted up front, so no runtime permission prompt
        // stands between the avatar tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        // Registers a resolver entry so that queries for ACTION_IMAGE_CAPTURE find a camera app
        // under a made-up package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AccountActivity account = fromDrawer(ShellSession.openMain(), 0);
        // Both expected avatar addresses start with this per-user media prefix; the file name at
        // the end differs per source.
        String media = "https://prod.api.example/media/" + anna.id + "/";

        Intent pick = chooseSource(account, R.id.primaryButton);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves a 30-pixel square JPEG for this URI, standing in for
        // the gallery's file.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(30)));
        // receiveResult hands the pick's result back as the gallery would, with the chosen URI as
        // data.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertShown(account, media + "profile_picture.jpg");

        // The camera app writes to the file the picker shares with it.
        Intent capture = chooseSource(account, R.id.secondaryButton);
        // The capture intent carries, as EXTRA_OUTPUT, the file URI the app shares with the
        // camera.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's path starts with "/cache/", and the rest is the path inside the app's cache
        // directory. A path "/cache/images/a.jpg" is written to getCacheDir()/images/a.jpg, as the
        // camera would.
        Files.write(new File(app.getCacheDir(), output.getPath().substring("/cache/".length())).toPath(), jpeg(40));
        shadowOf(account).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The camera photo keeps the file's own name on the server, unlike the library picture,
        // which becomes profile_picture.jpg.
        assertShown(account, media + output.getLastPathSegment());
        // One profile_images row per upload, two in all.
        assertEquals(2, rule.backend.store.list("profile_images").size());
    }

    /** Taps my avatar and one source of the picker sheet; gives what the source started. */
    private static Intent chooseSource(AccountActivity account, int button) {
        // The avatar tap shows a picker dialog; primaryButton starts the library pick and
        // secondaryButton the camera capture.
        account.findViewById(R.id.accountAvatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(account).getNextStartedActivityForResult().intent;
    }

    /** Once stored, my profile's picture opens the full-screen viewer on the new address. */
    private static void assertShown(AccountActivity account, String url) {
        // Waits until the profile kept by SessionManager carries the new thumbnail address, so the
        // upload has both reached the backend and been saved locally.
        BackendRule.waitFor(url, () -> url.equals(SessionManager.getProfile(account).profileImageThumb));
        account.findViewById(R.id.profileImage).performClick();
        // The profile picture tap starts the viewer with the address in the IMAGE_URL extra.
        assertEquals(url, shadowOf(account).getNextStartedActivity().getStringExtra("IMAGE_URL"));
    }

    private static byte[] jpeg(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses a blank size-by-size bitmap at quality 90; the bytes only need to be a
        // decodable JPEG.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** My profile edited and saved twice; my promo code shared as an Orange member, the upsell otherwise. */
    @Test
    public void theProfileIsSavedAndOnlyOrangeMembersShareTheirCode() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        AccountActivity account = fromDrawer(ShellSession.openMain(), 0);
        EditText first = account.findViewById(R.id.firstNameInput);
        // The form fills asynchronously; editing before the stored first name arrives could be
        // overwritten by it.
        BackendRule.waitFor("my profile", () -> first.getText().toString().equals("Anna"));

        // The test reads the saved hobbies and gender from this object and later sets is_orange on
        // it, expecting the fake backend to see both.
        JsonObject stored = anna.user;
        for (String[] e : new String[][]{{"Annalisa", "Rossi", "Chess", "f"}, {"Anna", "Bianchi", "Sailing", "m"}}) {
            first.setText(e[0]);
            ((EditText) account.findViewById(R.id.lastNameInput)).setText(e[1]);
            ((EditText) account.findViewById(R.id.hobbiesInput)).setText(e[2]);
            ((Spinner) account.findViewById(R.id.genderSpinner)).setSelection(e[3].equals("m") ? 0 : 1);
            account.findViewById(R.id.saveButton).performClick();
            TextView name = account.findViewById(R.id.fullNameText);
            // The header joins first and last name, for example "Annalisa Rossi" after the first
            // save; seeing it means the save round trip has finished.
            BackendRule.waitFor("saved " + e[0], () -> name.getText().toString().equals(e[0] + " " + e[1]));
            assertEquals(e[2], stored.get("hobbies").getAsString());
            assertEquals(e[3], stored.get("gender").getAsString());
            // The session's profile must follow the save too, since the drawer reads the name from
            // it.
            assertEquals(e[1], SessionManager.getProfile(account).lastname);
        }
        // A save the server refuses (no first name) leaves my name as it was, here and in the drawer.
        first.setText("");
        // An empty first name is refused by the server; rule.settle lets that request finish
        // before the drawer is checked.
        account.findViewById(R.id.saveButton).performClick();
        rule.settle();
        // A fresh main screen reads the drawer name from the session, which still holds the second
        // save's "Anna Bianchi".
        assertEquals("Anna Bianchi", ((TextView) ShellSession.openMain().findViewById(R.id.txtDrawerName)).getText().toString());

        // Not an Orange member: the upsell, whose button leads to Orange.
        account.findViewById(R.id.shareButton).performClick();
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.popup_orange_youcannot), ((TextView) upsell.findViewById(R.id.message)).getText().toString());
        upsell.findViewById(R.id.primaryButton).performClick();
        // The upsell's primary button starts OrangeActivity instead of sharing anything.
        assertEquals(OrangeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // An Orange member shares the code stored for them.
        UserProfile profile = SessionManager.getProfile(account);
        profile.setIsOrange("1");
        SessionManager.setProfile(account, profile);
        // Membership is set both in the local profile and in the backend's user record, and a
        // promo code row is added, before sharing is tried again.
        stored.addProperty("is_orange", 1);
        add("promo_codes", "{user_id: %d, code: ANNA-7F3K}", anna.id);
        account.findViewById(R.id.shareButton).performClick();
        Intent[] chooser = new Intent[1];
        // The intent is caught through a one-element array because a lambda can only capture
        // effectively final locals; each poll pops the next started activity, if any.
        BackendRule.waitFor("the share sheet", () -> (chooser[0] = shadowOf(account).getNextStartedActivity()) != null);
        // The chooser wraps an ACTION_SEND intent that carries the stored code as its text.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("ANNA-7F3K", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Friends invited by e-mail from the drawer and from my account; a bad address shows the code's error. */
    @Test
    public void theAffiliationLinkGoesToEachValidAddress() {
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        MainActivity main = ShellSession.openMain();
        ((ListView) main.findViewById(R.id.listViewMenu)).performItemClick(null, 3, 3); // "Invited friends"
        // dialogOf waits until the drawer's "Invited friends" row has shown the e-mail dialog
        // fragment.
        View dialog = dialogOf(main);

        // One address without its domain: the error, nothing sent.
        EditText input = dialog.findViewById(R.id.inputLayout);
        TextView error = dialog.findViewById(R.id.error_view);
        // "marco@example" has no top-level domain, and one bad address is enough to refuse the
        // whole send, as the empty invitations list shows later.
        input.setText("marco@example, luca@example.com");
        dialog.findViewById(R.id.sendButton).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.error_invalid_email), error.getText().toString());

        input.setText("marco@example.com, luca@example.com");
        // Editing the text hides the error at once, before any send.
        assertEquals(View.GONE, error.getVisibility());
        dialog.findViewById(R.id.sendButton).performClick();
        JsonArray sent = rule.backend.store.list("invitations");
        // Both rows must be stored and the dialog's view detached, which means it was dismissed
        // after sending.
        BackendRule.waitFor("two invitations", () -> sent.size() == 2 && !dialog.isAttachedToWindow());
        // Rows follow the order the addresses were typed, so Luca is second.
        assertEquals("luca@example.com", sent.get(1).getAsJsonObject().get("email").getAsString());
        // The link is the affiliation base, the sender's id and "/1"; for a user with id 5 it
        // would end in "/citizen_affiliation/5/1".
        assertEquals("https://www.market.example/citizen_affiliation/" + anna.id + "/1",
                sent.get(0).getAsJsonObject().get("url").getAsString());

        // My account's share button asks the same.
        AccountActivity account = fromDrawer(main, 0);
        account.findViewById(R.id.actionShare).performClick();
        // The account screen shows the same EmailDialogFragment, and its invitation is appended to
        // the same list.
        View again = dialogOf(account);
        ((EditText) again.findViewById(R.id.inputLayout)).setText("sara@example.com");
        again.findViewById(R.id.sendButton).performClick();
        BackendRule.waitFor("the third invitation", () -> sent.size() == 3);
        assertEquals("sara@example.com", sent.get(2).getAsJsonObject().get("email").getAsString());
    }

    /** The view of the e-mail dialog the activity shows. */
    private static View dialogOf(FragmentActivity activity) {
        View[] found = new View[1];
        // The dialog is attached asynchronously, so the fragment list is polled; if several match,
        // the last one wins.
        BackendRule.waitFor("the e-mail dialog", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof EmailDialogFragment) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }
}
