/*
 * Biometric callbacks: onAuth receives the platform BiometricPrompt result, and the start and help
 * signals take no arguments.
 */
package app.listeners;

import android.hardware.biometrics.BiometricPrompt;

public interface AuthCallback {
    void onAuth(BiometricPrompt.AuthenticationResult result);
    void onAuthStart();
    void onAuthHelp();
}
