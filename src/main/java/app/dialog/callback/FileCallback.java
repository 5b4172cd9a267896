package app.dialog.callback;

import java.io.File;

/**
 * Receives a file that was written.
 */
public interface FileCallback {
    void onFile(File file);
}
