package app.common.listeners;

/**
 * Receives one value (e.g. a country code), null when none could be found.
 */
public interface ValueCallback<T> {
    void onResult(T result);
}
