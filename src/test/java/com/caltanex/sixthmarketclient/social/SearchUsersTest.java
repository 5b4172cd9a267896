/*
 * Drives the people-search screen under Robolectric against the backend held by BackendRule. It
 * logs a user in, stores two more accounts with first and last names, builds the activity, then
 * types queries into its SearchView and waits for the result list to narrow to the matching person
 * or to nothing. One query is a lowercase first-name prefix and one an uppercase surname, so a
 * match must not depend on letter case. List items are ScoredHit objects whose source carries the
 * names that are compared.
 */
package com.caltanex.sixthmarketclient.social;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.caltanex.sixthmarketclient.BackendRule;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.cart.WebPaymentReturnTest;
import com.caltanex.common.models.profile2.ScoredHit;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing in the people search lists the stored accounts whose names match. */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void searchListsMatchingPeople() {
        WebPaymentReturnTest.logIn(rule);
        person("marco@example.com", "Marco", "Bianchi");
        person("giulia@example.com", "Giulia", "Verdi");

        SearchUsersActivity activity = Robolectric.buildActivity(SearchUsersActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewSearchFriends);
        SearchView search = activity.findViewById(R.id.txtSearchUsers);
        // Before any query the list holds three entries, one more than the two accounts added
        // here.
        BackendRule.waitFor("the first list", () -> list.getAdapter().getCount() == 3);

        // the screen listens to typing once the field's focus has changed
        android.view.View field = search.findViewById(androidx.appcompat.R.id.search_src_text);
        // The focus listener is called directly with hasFocus true instead of moving focus to the
        // field.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        String[][] cases = {{"marc", "Marco Bianchi"}, {"VERDI", "Giulia Verdi"}};
        for (String[] c : cases) {
            // Passing false changes only the query text without submitting, so the list must
            // update from typing alone.
            search.setQuery(c[0], false);
            BackendRule.waitFor("people named " + c[0], () -> list.getAdapter().getCount() == 1
                    && name(list).equals(c[1]));
        }
        // No match: the list empties (the screen has no message of its own for it).
        search.setQuery("zzz", false);
        BackendRule.waitFor("no people", () -> list.getAdapter().getCount() == 0);
    }

    /**
     * Adds an account to the backend store under the given email and sets the two name fields that
     * the search matches on.
     */
    private JsonObject person(String email, String first, String last) {
        JsonObject user = rule.backend.store.addUser(email, "c2VjcmV0MQ==");
        user.addProperty("firstname", first);
        user.addProperty("lastname", last);
        return user;
    }

    private static String name(ListView list) {
        // Reads only position 0, so it is called only after the wait has seen a count of exactly
        // 1.
        ScoredHit hit = (ScoredHit) list.getAdapter().getItem(0);
        return hit.source.firstname + " " + hit.source.lastname;
    }
}
