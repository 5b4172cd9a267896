package app.dialog.callbacks;

import java.util.ArrayList;

import app.dialog.api.HistoryCallback;

/**
 * Answer of a call that yields a page of T, or an error message. The page arrives through
 * onSuccess; callers that cache pages name it onResult, and an implementation writes either.
 */
public interface ListCallback<T> extends HistoryCallback<T>, DataCallback<T> {
    @Override
    default void onSuccess(ArrayList<T> items) {
        onResult(items);
    }

    @Override
    default void onResult(ArrayList<T> items) {
    }

    @Override
    void onError(String errorMessage);
}
