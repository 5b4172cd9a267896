package app.dialog.ui.tagging;

import android.text.Editable;
import app.dialog.callbacks.FriendsCallback;
import java.util.ArrayList;

/**
 * The host of a taggable text field: finds the friends matching what the user types after
 * the tag sign, and hears the text change. Hosts name the search search, searchFriends,
 * onSearchMembers, searchTaggableFriends or checkFriendName and write the one they use;
 * unanswered, a search finds nobody.
 */
public interface TagListener {
    default void search(String query, FriendsCallback callback) {
        searchFriends(query, callback);
    }

    default void searchFriends(String query, FriendsCallback callback) {
        onSearchMembers(query, callback);
    }

    default void onSearchMembers(String query, FriendsCallback callback) {
        searchTaggableFriends(query, callback);
    }

    default void searchTaggableFriends(String query, FriendsCallback callback) {
        checkFriendName(query, callback);
    }

    default void checkFriendName(String query, FriendsCallback callback) {
        callback.onResult(new ArrayList<>());
    }

    default void onTextChanged(Editable s) {
        afterTextChanged(s);
    }

    default void afterTextChanged(Editable s) {
        onTagTextChanged(s);
    }

    default void onTagTextChanged(Editable s) {
        onInputTextChanged(s);
    }

    default void onInputTextChanged(Editable s) {
        // the text change needs no handling by default
    }
}
