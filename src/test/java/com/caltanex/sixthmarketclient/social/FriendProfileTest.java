/*
 * Runs one friend request between two accounts on one device, using FriendActivity screens and the
 * fake backend that the rule holds. Which user the screens act for comes from what SessionManager
 * has stored in the application context. The test changes that store twice: Marco's profile and a
 * new token through logInAs, then Anna's saved token and her id put back. Each screen is opened
 * through open with the other person's id. Its labels are checked through BackendRule.waitFor and
 * not asserted at once.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.caltanex.common.models.profile.UserProfile;
import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ShellSession;

import app.dialog.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A profile shows the person's data; a friend request changes the button and the other user accepts it. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void aFriendRequestIsSentAndAccepted() {
        Context context = RuntimeEnvironment.getApplication();
        ShellSession marco = ShellSession.of(rule, "marco@example.com", "Marco", "Bianchi");
        marco.user.addProperty("hobbies", "Sailing");
        marco.user.addProperty("gender", "m");
        // Anna is created last, and her token is read straight after, so the device starts out
        // acting as her.
        ShellSession anna = ShellSession.of(rule, "anna@example.com", "Anna", "Rossi");
        // Kept so the device can be switched back to Anna after Marco has accepted.
        String annaToken = SessionManager.getAccessToken(context);

        // Anna opens Marco's profile and asks for his friendship.
        FriendActivity profile = open(marco.id);
        TextView name = profile.findViewById(R.id.textUsername);
        Button button = profile.findViewById(R.id.btnFriendAdd);
        // Both the name and the add label must show before the other fields are read, so the
        // profile has finished loading.
        BackendRule.waitFor("Marco's profile", () -> name.getText().toString().equals("Marco Bianchi")
                && button.getText().toString().equals(context.getString(R.string.label_add_to_friends)));
        assertEquals("Sailing", ((TextView) profile.findViewById(R.id.txtFriendHobby)).getText().toString());
        // The "m" stored on Marco's user is shown as the male gender label.
        assertEquals(context.getString(R.string.label_gender_male),
                ((TextView) profile.findViewById(R.id.txtFriendGender)).getText().toString());
        button.performClick();
        BackendRule.waitFor("the request sent", () -> button.getText().toString()
                .equals(context.getString(R.string.label_personal_request_sent)));
        // A pending request leaves the button disabled, so it cannot be sent twice.
        assertFalse(button.isEnabled());

        // Marco, on this phone now, sees Anna's request on her profile and accepts it.
        logInAs(context, marco, "Marco", "Bianchi");
        // Marco now looks at the sender's profile, where the same button offers to answer her
        // request.
        FriendActivity hers = open(anna.id);
        Button answer = hers.findViewById(R.id.btnFriendAdd);
        BackendRule.waitFor("Anna's request", () -> answer.getText().toString()
                .equals(context.getString(R.string.label_respond_to_request)));
        answer.performClick();
        BackendRule.waitFor("the friendship", () -> answer.getText().toString()
                .equals(context.getString(R.string.label_remove_from_friends)));

        // Anna sees Marco as her friend.
        SessionManager.setAccessToken(context, annaToken);
        // Only the user id is replaced; the saved names stay Marco's from logInAs.
        UserProfile saved = SessionManager.getProfile(context);
        saved.userId = String.valueOf(anna.id);
        SessionManager.setProfile(context, saved);
        FriendActivity again = open(marco.id);
        Button now = again.findViewById(R.id.btnFriendAdd);
        BackendRule.waitFor("Marco as a friend", () -> now.getText().toString()
                .equals(context.getString(R.string.label_remove_from_friends)));
        // Unlike a pending request, a friendship leaves the button enabled so it can be removed.
        assertTrue(now.isEnabled());
        TextView count = again.findViewById(R.id.txtFriendsCount);
        BackendRule.waitFor("one friend", () -> count.getText().toString().equals("1"));
    }

    /**
     * The id goes in as a String extra; setup runs the activity through its start-up lifecycle
     * before it is returned.
     */
    private static FriendActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("FRIEND_ID", String.valueOf(id));
        return Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
    }

    /**
     * Writes a complete profile for the given user and then a token made for that user by the
     * backend store, so both agree on who is logged in.
     */
    private void logInAs(Context context, ShellSession who, String first, String last) {
        UserProfile saved = new UserProfile();
        saved.userId = String.valueOf(who.id);
        saved.firstname = first;
        saved.lastname = last;
        saved.country = "it";
        saved.isAllAccepted = 1;
        saved.profileImageThumb = "";
        SessionManager.setProfile(context, saved);
        SessionManager.setAccessToken(context, rule.backend.store.newToken(who.id));
    }
}
