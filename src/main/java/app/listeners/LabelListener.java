/*
 * Callback with a single method receiving one String, so a lambda can implement it.
 */
package app.listeners;

public interface LabelListener {
    void onLabel(String stringFirstLetter);
}
