package app.listeners;

import com.caltanex.common.models.w.User;

/**
 * Approve and reject both take a User, so a lambda cannot implement it.
 */
public interface FriendSearchHandler {
    void onApprove(User user);
    void onReject(User user);
}
