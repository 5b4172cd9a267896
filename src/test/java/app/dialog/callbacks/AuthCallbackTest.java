/*
 * Checks that AuthCallback passes onResult, onCancel and onFailed on to onAuthSucceeded,
 * onAuthError and onAuthFailed, using a subclass that records each call in order.
 */
package app.dialog.callbacks;

import static org.junit.Assert.*;
import android.hardware.biometrics.BiometricPrompt;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthCallbackTest {

    @Test
    public void promptOutcomesReachTheNamesTheSettingsScreenWrites() {
        List<String> calls = new ArrayList<>();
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
        // The recorded order shows that each outcome reached exactly one handler.
        assertEquals(List.of("succeeded", "error", "failed"), calls);
    }
}
