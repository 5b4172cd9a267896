package app.core.listener;

/**
 * One-method callback that delivers a single result of type T.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
