package sxc.core.utils.listeners;

import com.caltanex.common.models.u.MenuItem2;

/**
 * Navigation of the main screen: the drawer menu and the wallet.
 */
public interface NavigationListener {
    void onDrawerItemClicked(MenuItem2 item);

    void openWallet();

    void openWalletTab(int tabId);
}
