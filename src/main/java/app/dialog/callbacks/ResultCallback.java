package app.dialog.callbacks;

/**
 * Answer of a call that yields one value of type T, or an error message.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorMessage);
}
