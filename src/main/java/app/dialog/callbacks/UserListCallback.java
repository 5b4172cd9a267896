package app.dialog.callbacks;

import java.util.List;

/**
 * Answer of a user search: the users found, or the error message. Callers name the failure
 * onError or onFailure; an implementation writes either and gets both.
 */
public interface UserListCallback<T> {
    void onSuccess(List<T> users);

    default void onError(String errorMessage) {
        onFailure(errorMessage);
    }

    default void onFailure(String errorMessage) {
    }
}
