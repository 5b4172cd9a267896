package app.dialog.callback;

import java.io.File;

/**
 * Voice recording of a chat: onAudioRequested when the microphone may be used (the recording
 * starts), onFileSaved with the recorded file.
 */
public interface AudioCallback {
    default void onAudioRequested() {
        onRecordStart();
    }

    void onRecordStart();

    void onFileSaved(File file);
}
