package com.appkit.common.listeners;

import app.dialog.callbacks.ListCallback;

/**
 * A page of feed posts, or the error message.
 */
public interface FeedCallback<T> extends ListCallback<T> {
}
