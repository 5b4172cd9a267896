package app.dialog.cart;

/**
 * Changes the quantity of a cart item: its id, the new and the previous quantity, and its
 * position in the list. The cart list reports it as updateQuantity.
 */
public interface CartController {
    void onQuantityUpdated(int id, int quantity, int quantityFrom, int position);

    default void updateQuantity(int id, int quantity, int quantityFrom, int position) {
        onQuantityUpdated(id, quantity, quantityFrom, position);
    }
}
