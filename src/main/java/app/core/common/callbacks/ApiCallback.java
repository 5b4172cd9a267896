package app.core.common.callbacks;

import app.dialog.callbacks.UserListCallback;

/**
 * Answer of a user search: the users found, or the error message.
 */
public interface ApiCallback<T> extends UserListCallback<T> {
}
