package lib.shared.util.callbacks;

/**
 * Opens the screen to buy a card.
 */
public interface SXCCardInterface {
    void openBuyScreen();
}
