package sxc.core.utils.listeners;

import com.caltanex.common.Interfaces;
import com.caltanex.common.models.u.MenuItem2;

/**
 * Navigation of the main screen: the drawer menu and the wallet. The home fragment's tiles ask
 * for a wallet tab as openTab.
 */
public interface NavigationListener extends Interfaces.FragmentInterface {
    void onDrawerItemClicked(MenuItem2 item);

    void openWallet();

    void openWalletTab(int tabId);

    @Override
    default void openTab(int position) {
        openWalletTab(position);
    }
}
