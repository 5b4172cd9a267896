package app.dialog.callbacks;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Outcome of a biometric prompt. The prompt reports onResult (a null result when biometrics were
 * switched off), onCancel and onFailed (a sample not recognised; the prompt stays open). Callers
 * name these onSuccess / onAuthSucceeded, onAuthError and onAuthFailed; an implementation writes
 * the names it uses.
 */
public interface AuthCallback {
    default void onStart() {
    }

    default void onResult(BiometricPrompt.AuthenticationResult result) {
        onSuccess(result);
    }

    default void onSuccess(BiometricPrompt.AuthenticationResult result) {
        onAuthSucceeded(result);
    }

    default void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
    }

    default void onCancel() {
        onAuthError();
    }

    default void onAuthError() {
    }

    default void onFailed() {
        onAuthFailed();
    }

    default void onAuthFailed() {
    }
}
