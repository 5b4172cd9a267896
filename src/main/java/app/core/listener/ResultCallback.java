/*
 * Delivers one value of type T through onResult; it extends ValueCallback, so it fits wherever
 * that type is expected.
 */
package app.core.listener;

public interface ResultCallback<T> extends app.common.listeners.ValueCallback<T> {
    void onResult(T result);
}
