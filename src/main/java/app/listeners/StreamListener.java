/*
 * Callback with a single method receiving an InputStream, so a lambda can implement it.
 */
package app.listeners;

import java.io.InputStream;

public interface StreamListener {
    void onInputReady(InputStream inputStream);
}
