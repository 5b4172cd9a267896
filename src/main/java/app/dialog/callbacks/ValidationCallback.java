package app.dialog.callbacks;

/**
 * Receives the value a call validated and returned.
 */
public interface ValidationCallback<T> {
    void onSuccess(T value);
}
