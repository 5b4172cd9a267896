/*
 * Callback with a single method receiving a ScoredHit, so a lambda can implement it.
 */
package app.listeners;

import com.caltanex.common.models.profile2.ScoredHit;

public interface SearchUserInterface {
    void onNameReady(ScoredHit scoredHit);
}
