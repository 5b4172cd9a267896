package app.dialog.callbacks;

import java.util.ArrayList;

/**
 * Answer of a call that loads a batch of T, or an error message. The batch arrives through
 * onSuccess; callers that cache batches for a paged list name it onResult, and an
 * implementation writes either.
 */
public interface DataCallback<T> {
    default void onSuccess(ArrayList<T> items) {
        onResult(items);
    }

    default void onResult(ArrayList<T> items) {
    }

    void onError(String errorMessage);
}
