/*
 * Callback with a single method that delivers a List of BasicUserInfo, so a lambda can implement
 * it.
 */
package app.listeners;

import com.caltanex.common.models.BasicUserInfo;

import java.util.List;

public interface FriendsCallback {
    void onFriends(List<BasicUserInfo> friendsList);
}
