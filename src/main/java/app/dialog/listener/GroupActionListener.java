package app.dialog.listener;

import app.dialog.callbacks.ApiCallback;
import com.caltanex.common.models.w.GroupCard;

/**
 * Actions on a club: open it, or join / leave it. The club list reports them as
 * onGroupSelected and updateJoinRequest.
 */
public interface GroupActionListener {
    void openGroup(GroupCard group);

    void onJoinToggled(String groupId, boolean hasJoined, ApiCallback callback);

    default void onGroupSelected(GroupCard group) {
        openGroup(group);
    }

    default void updateJoinRequest(String groupId, boolean hasJoined, ApiCallback callback) {
        onJoinToggled(groupId, hasJoined, callback);
    }
}
