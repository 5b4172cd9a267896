package app.core.util.callback;

import app.dialog.cart.CartController;

/**
 * The host of the cart list.
 */
public interface CartListener extends CartController {
}
