package sxc.core.utils.listeners;


/**
 * Shows that a section is not available yet.
 */
public interface NavigationCallback {
    void showComingSoonGroup(String name);
}
