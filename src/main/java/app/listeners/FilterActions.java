/*
 * Callback with a single method taking an int filter value, so a lambda can implement it.
 */
package app.listeners;

public interface FilterActions {
    void onFilter(int filter);
}
