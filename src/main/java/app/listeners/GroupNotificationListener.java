/*
 * Five group callbacks, each keyed by an int group position; onGroupReady also carries an
 * openRequired flag.
 */
package app.listeners;

public interface GroupNotificationListener {
    void onGroupChange(int groupPosition);
    void onGroupSelect(int groupPosition);
    void onGroupPreSelect(int groupPosition);
    void onGroupReady(int groupPosition, boolean openRequired);
    void onGroupDismiss(int groupPosition);
}
