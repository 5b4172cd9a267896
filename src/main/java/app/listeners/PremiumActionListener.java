/*
 * Three callbacks: one takes a String, one a String and a boolean, and one takes no arguments.
 */
package app.listeners;

public interface PremiumActionListener {
    void onPurchasedOrScoreGained(String idOrPackage);
    void onMessage(String packageOrId, boolean editMessage);
    void onComplete();

}
