package app.core.common.network;

import app.dialog.callbacks.ResultCallback;

/**
 * Answer of a backend call that yields one value of type T, or an error message.
 */
public interface TypedApiCallback<T> extends ResultCallback<T> {
}
