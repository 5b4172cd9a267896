/*
 * Four callbacks: three take a String response and onSafeDismiss takes none.
 */
package app.listeners;

public interface SocialNotificationListener {
    void onSocialWork(String response);
    void onSafeAppear(String response);
    void onSafeDismiss();
    void onSafeQuit(String response);
}
