package app.dialog.callbacks;

import java.util.List;

/**
 * Receives the friends found for a tag search (users, members or rankings, as the
 * search returns them). Callers name it onResult or onFriendsLoaded.
 */
public interface FriendsCallback {
    void onResult(List friends);

    default void onFriendsLoaded(List friends) {
        onResult(friends);
    }
}
