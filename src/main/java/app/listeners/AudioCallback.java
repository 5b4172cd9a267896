/*
 * Callback with a single no-argument method, so a lambda can implement it.
 */
package app.listeners;

public interface AudioCallback {
    void onAudioFocused();
}
