package app.dialog.callbacks;

import com.caltanex.common.models.u.MenuItem2;

/**
 * The host of the navigation drawer: an item picked, or the invite button.
 */
public interface NavigationDrawerCallback {
    void onMenuItemSelected(MenuItem2 item);

    void openInvite();
}
