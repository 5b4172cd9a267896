package app.core.common.callbacks;

import com.caltanex.common.models.profile2.ScoredHit;

/**
 * Receives the user picked in the user search.
 */
public interface SearchUserInterface {
    void onFriendSelected(ScoredHit user);
}
