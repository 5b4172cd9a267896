/*
 * Callback with a single method taking a java.io.File, so a lambda can implement it.
 */
package app.listeners;

import java.io.File;

public interface FileCallback {

    void onFileReady(File file);
}
