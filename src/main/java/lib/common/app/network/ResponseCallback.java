package lib.common.app.network;

import app.dialog.callbacks.ResultCallback;

/**
 * Answer of a sign-in call: the value (token or profile), or the error message.
 */
public interface ResponseCallback<T> extends ResultCallback<T> {
}
