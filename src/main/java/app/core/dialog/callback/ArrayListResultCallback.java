package app.core.dialog.callback;

import app.dialog.callbacks.ListCallback;

/**
 * A page of items loaded for a paged list, or the error message.
 */
public interface ArrayListResultCallback<T> extends ListCallback<T> {
}
