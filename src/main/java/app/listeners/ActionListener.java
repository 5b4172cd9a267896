/*
 * Callback with a single no-argument method, so a lambda can implement it.
 */
package app.listeners;

public interface ActionListener {
void onActionDone();
}
