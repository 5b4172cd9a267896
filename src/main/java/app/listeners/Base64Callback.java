/*
 * Extends the dialog Base64Callback and adds one method that takes a String result.
 */
package app.listeners;

public interface Base64Callback extends app.dialog.callbacks.Base64Callback {
    void onResult(String result);
}
