package app.dialog.listeners;

import app.dialog.callbacks.UserListCallback;
import com.caltanex.common.models.profile2.LevelRanking;

/**
 * Answer of a friend search: the rankings of the friends found, or the error message.
 */
public interface FriendSearchListener extends UserListCallback<LevelRanking> {
}
