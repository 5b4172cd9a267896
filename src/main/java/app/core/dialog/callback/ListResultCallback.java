package app.core.dialog.callback;

import app.dialog.callbacks.UserListCallback;

/**
 * A page of users found by a search, or the error message.
 */
public interface ListResultCallback<T> extends UserListCallback<T> {
}
