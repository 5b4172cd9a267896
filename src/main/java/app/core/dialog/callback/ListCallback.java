package app.core.dialog.callback;

/**
 * A page of T loaded for a paged list; the bulletin calls take it as their DataCallback.
 */
public interface ListCallback<T> extends app.dialog.callbacks.ListCallback<T> {
}
