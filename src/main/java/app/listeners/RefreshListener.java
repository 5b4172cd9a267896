/*
 * Callback with a single method taking a String and an int tab group index.
 */
package app.listeners;

public interface RefreshListener {
    void onRefresh(String clear, int tabGroupIndex);
}
