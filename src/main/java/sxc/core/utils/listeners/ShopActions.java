package sxc.core.utils.listeners;

import com.caltanex.common.models.cart.Checkout;

/**
 * Shop and cart actions the main screen handles. The shop lists and the cart screen
 * name them openShop, onCategorySelected, openAddressSelection and setCheckoutData.
 */
public interface ShopActions {
    void onCartUpdated(Checkout checkout);

    void openCheckout();

    void selectShopProduct(int shopProductId);

    void openSmartVoucher(int offerId, int sellerId);

    default void openShop(int shopId, int sellerId) {
        openSmartVoucher(shopId, sellerId);
    }

    default void onCategorySelected(int position) {
        selectShopProduct(position);
    }

    default void openAddressSelection() {
        openCheckout();
    }

    default void setCheckoutData(Checkout checkout) {
        onCartUpdated(checkout);
    }
}
