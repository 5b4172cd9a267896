/*
 * Two callbacks: onMenu takes a MenuItem2 and onUnMenu takes no arguments.
 */
package app.listeners;

import com.caltanex.common.models.u.MenuItem2;

public interface NavigationCallback {
    void onMenu(MenuItem2 menuItem);

    void onUnMenu();
}
