package app.dialog.callbacks;

import app.common.dialog.callbacks.CardOperationCallback;

/**
 * Answer of a call as JSON: the response object, or the error object (logged unless handled).
 */
public interface JsonCallback extends CardOperationCallback {
}
