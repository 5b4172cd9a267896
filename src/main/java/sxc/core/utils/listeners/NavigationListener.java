package sxc.core.utils.listeners;

import com.caltanex.common.Interfaces;
import com.caltanex.common.models.u.MenuItem2;

import app.dialog.NavigationTarget;
import app.dialog.callbacks.NavigationDrawerCallback;

/**
 * Navigation of the main screen: the drawer menu and the wallet. The home fragment's tiles ask
 * for a wallet tab as openTab.
 */
public interface NavigationListener extends Interfaces.FragmentInterface, NavigationDrawerCallback {
    void onDrawerItemClicked(MenuItem2 item);

    /** The drawer (NavigationDrawerFragment) reports its items by this name. */
    @Override
    default void onMenuItemSelected(MenuItem2 item) {
        onDrawerItemClicked(item);
    }

    /** The drawer's invite button opens what its invited-friends item opens. */
    @Override
    default void openInvite() {
        onDrawerItemClicked(new MenuItem2(NavigationTarget.NAV_INVITED_FRIENDS, null, ' '));
    }

    void openWallet();

    void openWalletTab(int tabId);

    @Override
    default void openTab(int position) {
        openWalletTab(position);
    }
}
