/*
 * Names the host-side handlers for club notification actions, which take the list position of the
 * item. The default methods turn the list's event names into those handlers, so a host implements
 * only the five abstract methods.
 */
package app.core.util.callbacks;

/**
 * Actions on club notifications. The notification list reports them as onAcceptGroup,
 * onRejectGroup, onItemClicked, onDeleteRequested and onMarkReadRequested.
 */
public interface GroupNotificationListener {
    void onAcceptClicked(int position);

    void onRejectClicked(int position);

    void onGroupPostTapped(int position, boolean isNewGroup);

    void onItemDismissed(int position);

    void onItemUpdated(int position);

    /**
     * Overriding one of these defaults skips the abstract handler behind it for that event.
     */
    default void onAcceptGroup(int position) {
        onAcceptClicked(position);
    }

    default void onRejectGroup(int position) {
        onRejectClicked(position);
    }

    /**
     * The new-group flag is passed on unchanged along with the position.
     */
    default void onItemClicked(int position, boolean isNewGroup) {
        onGroupPostTapped(position, isNewGroup);
    }

    default void onDeleteRequested(int position) {
        onItemDismissed(position);
    }

    default void onMarkReadRequested(int position) {
        onItemUpdated(position);
    }
}
