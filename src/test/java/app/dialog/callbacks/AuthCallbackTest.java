package app.dialog.callbacks;

import static org.junit.Assert.assertEquals;

import android.hardware.biometrics.BiometricPrompt;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCallbackTest {

    @Test
    public void promptOutcomesReachTheNamesEachCallerWrites() {
        List<String> calls = new ArrayList<>();
        // The settings screen writes the onAuth* names.
        AuthCallback settings = new AuthCallback() {
            @Override
            public void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
                calls.add("succeeded");
            }

            @Override
            public void onAuthError() {
                calls.add("error");
            }

            @Override
            public void onAuthFailed() {
                calls.add("failed");
            }
        };
        // What BiometricAuthHelper reports: a result (null when biometrics were switched off),
        // a cancel, a sample not recognised.
        settings.onResult(null);
        settings.onCancel();
        settings.onFailed();
        assertEquals(List.of("succeeded", "error", "failed"), calls);

        // LocaleUtils.authenticateUser writes onSuccess and onCancel.
        calls.clear();
        AuthCallback login = new AuthCallback() {
            @Override
            public void onSuccess(BiometricPrompt.AuthenticationResult result) {
                calls.add("success");
            }

            @Override
            public void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
                calls.add("not reached");
            }
        };
        login.onResult(null);
        assertEquals(List.of("success"), calls);
    }
}
